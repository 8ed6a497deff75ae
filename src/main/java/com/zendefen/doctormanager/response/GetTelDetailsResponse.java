/*
 * Reads one booking into a TelePhoneData. Code and msg come from "data". On code "0", ten fields
 * of the nested "bookingPhone" object are copied.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;
import com.zendefen.doctormanager.three.data.TelePhoneData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取电话面诊返回
 */
public class GetTelDetailsResponse extends Response{
	
	public String code;
	public String msg;
	public TelePhoneData telePhoneData;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			// telePhoneData exists only after code "0"; any other code leaves it null.
			telePhoneData = new TelePhoneData();
			jsonObject = jsonObject.optJSONObject("bookingPhone");
			telePhoneData.header_img = jsonObject.optString("header_img");
			telePhoneData.nickname = jsonObject.optString("nickname");
			// Every field, gender, amount and state included, is read with optString, so numbers
			// arrive as their text and a missing key gives an empty string.
			telePhoneData.gender = jsonObject.optString("gender");
			telePhoneData.stateStr = jsonObject.optString("stateStr");
			telePhoneData.amount = jsonObject.optString("amount");
			telePhoneData.day = jsonObject.optString("day");
			telePhoneData.times = jsonObject.optString("times");
			telePhoneData.phone = jsonObject.optString("phone");
			telePhoneData.user_message = jsonObject.optString("user_message");
			telePhoneData.state = jsonObject.optString("state");
		}
	}
}
