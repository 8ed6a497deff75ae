/*
 * Parses a status reply that, when code is "0", copies remarks and the record id from the nested
 * patient_record object.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCareStatusResponse extends Response {
	public String code;
	public String msg;
	public String remarks;
	/**
	 * Kept as a string, while AddCareResponse reads its record id as an int.
	 */
	public String patientRecordId;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		// Any other code, including "1", leaves remarks and patientRecordId null.
		if ("0".equals(code)) {
			JSONObject childJsonObject = jsonObject
					.optJSONObject("patient_record");
			remarks = childJsonObject.optString("remarks");
			patientRecordId = childJsonObject.optString("id");
		} else if ("1".equals(code)) {
		}
	}
}
