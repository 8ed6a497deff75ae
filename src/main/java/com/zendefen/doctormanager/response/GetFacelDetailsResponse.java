/*
 * Keeps only the state text of a booking. On code "0" a new LineData is made and its stateStr is
 * filled from the nested "booking_appointment" object.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;
import com.zendefen.doctormanager.three.data.LineData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取面诊约诊详情返回
 */
public class GetFacelDetailsResponse extends Response{
	
	public String code;
	public String msg;
	public LineData lineData;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			// lineData is created only on code "0", so other codes leave it null; stateStr is the
			// only field of it set here.
			lineData = new LineData();
			jsonObject = jsonObject.optJSONObject("booking_appointment");
			lineData.stateStr = jsonObject.optString("stateStr");
		}
	}
}
