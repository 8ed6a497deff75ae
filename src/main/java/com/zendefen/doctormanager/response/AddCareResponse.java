/*
 * Parses a reply that reads code and msg from the required data object, plus the id of a new
 * record when code is "0".
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成就诊记录
 */
public class AddCareResponse extends Response {
	public String code;
	public String msg;
	/**
	 * Set only when code is "0"; for any other code it stays 0.
	 */
	public int patientRecordId;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
			patientRecordId = jsonObject.optInt("patientRecordId");
		}
	}
}
