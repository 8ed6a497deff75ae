/*
 * Extracts the "code" and "msg" strings from "data" via optString; these two fields are the only
 * result the reply exposes to callers.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetServicePriceResponse extends Response {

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
