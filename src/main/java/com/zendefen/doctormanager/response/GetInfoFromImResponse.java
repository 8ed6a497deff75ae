/*
 * Reads a name and a head-image string from the "data" object, alongside code and msg. The two
 * strings are set only when code is "0" and stay null otherwise.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取信息
 */
public class GetInfoFromImResponse extends Response{
	public String code;
	public String msg;
	public String name;
	public String headImg;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			name = jsonObject.optString("name");
			headImg = jsonObject.optString("headImg");
		}
	}
}
