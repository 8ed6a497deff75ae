/*
 * Reads "code" and "msg" from "data"; when code equals "0", addr_type comes from the nested
 * "interview_addr_type" object as an int, defaulting to 0 if absent.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFaceTypeResponse extends Response {

	public String code;
	public String msg;
	public int addr_type;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.optJSONObject("data");
		code = object.optString("code");
		msg = object.optString("msg");
		if ("0".equals(code)) {
			JSONObject obj = object.optJSONObject("interview_addr_type");
			addr_type = obj.optInt("addr_type");
		}
	}
}
