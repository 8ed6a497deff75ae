/*
 * Reads "code" and "msg" from "data"; when code equals "0", restTime is taken as a string from the
 * nested "expertMeantalService" object, otherwise it stays null.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetExpertRestTimeResponse extends Response {

	public String code;
	public String msg;
	public String restTime;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.optJSONObject("data");
		code = object.optString("code");
		msg = object.optString("msg");
		if ("0".equals(code)) {
			JSONObject obj = object.optJSONObject("expertMeantalService");
			restTime = obj.optString("restTime");
		}
	}
}
