/*
 * Reads an upload reply's "data" object: a missing data or code throws, so NetManager reports a
 * format error, while msg and file_id default to empty strings.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResponse extends Response {

	public int code;
	public String msg;
	public String file_id;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.getJSONObject("data");
		code = object.getInt("code");
		msg = object.optString("msg");
		file_id = object.optString("file_id");
	}
}
