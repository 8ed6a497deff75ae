/*
 * Reads the inherited responseJson's "data" object and copies its "code" and "msg" into public
 * string fields, with no further fields extracted.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GotCallApplyResponse extends Response {

	public String code;
	public String msg;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.optJSONObject("data");
		code = object.optString("code");
		msg = object.optString("msg");
		if ("0".equals(code)) {
		}
	}
}
