/*
 * Keeps only the code and msg of the reply's "data" object; either key missing throws
 * JSONException.
 */
package com.zendefen.doctormanager.three.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TelePhoneCallPhoneResponse extends Response {
	public int code;
	public String msg;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.getJSONObject("data");
		code = object.getInt("code");
		msg = object.getString("msg");
	}

}
