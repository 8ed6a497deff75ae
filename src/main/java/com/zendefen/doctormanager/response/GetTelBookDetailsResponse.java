/*
 * Flattens the bookingPhone object of a reply with code "0" into public fields. For other codes
 * those fields keep their defaults: null strings and zero numbers.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**获取预约电话详细信息*/
public class GetTelBookDetailsResponse extends Response {
	public String code;
	public String msg;
	public String header_img;
	public String nickname;
	public String phone;
	public String times;
	public long day;
	public int amount;
	public int state;
	public int user_id;
	public String expire_time;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONObject childJsonObject = jsonObject.optJSONObject("bookingPhone");
			header_img = childJsonObject.optString("header_img");
			nickname = childJsonObject.optString("nickname");
			phone = childJsonObject.optString("phone");
			times = childJsonObject.optString("times");
			// day is read as a long and expire_time as a string; missing numeric keys give 0, and
			// missing string keys give an empty string.
			day = childJsonObject.optLong("day");
			amount = childJsonObject.optInt("amount");
			state = childJsonObject.optInt("state");
			user_id = childJsonObject.optInt("user_id");
			expire_time = childJsonObject.optString("expire_time");
		}
	}

}
