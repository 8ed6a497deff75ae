/*
 * Reads the status code and message from the data object of the reply; nothing else is extracted.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**确定预约电话*/
public class CheckTelBookResponse extends Response {
	public String code;
	public String msg;

	@Override
	protected void jsonToObject() throws JSONException {
		// A missing data object throws JSONException, while missing code or msg become empty
		// strings.
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
		}
	}
}
