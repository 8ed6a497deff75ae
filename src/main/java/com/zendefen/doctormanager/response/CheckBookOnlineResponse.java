/*
 * Reads code and msg from the reply's data object; no other payload is parsed, whatever the code.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**检查上门预约*/
public class CheckBookOnlineResponse extends Response {
	public String code;
	public String msg;

	@Override
	protected void jsonToObject() throws JSONException {
		// Throws JSONException if data is missing, while missing code or msg give empty strings.
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
		}
	}
}
