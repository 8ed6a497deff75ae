/*
 * Copies "code" and "msg" from the required "data" object; getJSONObject throws JSONException when
 * "data" is absent.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOutResponse extends Response {

	public String code;
	public String msg;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.getJSONObject("data");
		code = object.optString("code");
		msg = object.optString("msg");
		if ("0".equals(code)) {
		}
	}
}
