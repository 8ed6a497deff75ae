/*
 * Reads only code and msg from the data object of the reply; no further payload is parsed for any
 * code.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**无法上门预约*/
public class NoWayOnlineBookResponse extends Response {
	public String code;
	public String msg;

	@Override
	protected void jsonToObject() throws JSONException {
		// getJSONObject throws JSONException if data is absent, so parsing stops there.
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
		}
	}
}
