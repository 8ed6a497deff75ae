/*
 * Parses a reply whose "data" carries an integer code and a message; only when code is 0 is the
 * nested "im_privilege" object read for status, expertId, bType and bId.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IsChatResponse extends Response {

	public int code;
	public String msg;
	public String status;
	public String expertId;
	public String bType;
	public String bId;
	
	@Override
	protected void jsonToObject() throws JSONException {
		// Every get call here throws JSONException on a missing or mistyped key, so an incomplete
		// reply aborts parsing.
		JSONObject object = responseJson.getJSONObject("data");
		code = object.getInt("code");
		msg = object.getString("msg");
		if (code == 0) {
			JSONObject obj = object.getJSONObject("im_privilege");
			status = obj.getString("status");
			expertId = obj.getString("expertId");
			bType = obj.getString("bType");
			bId = obj.getString("bId");
		}
	}
}
