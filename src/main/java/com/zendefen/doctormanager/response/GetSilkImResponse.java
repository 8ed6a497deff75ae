/*
 * Reads an account's username and pwd from "im_account" on code 0. Code and msg are read first
 * with the strict getters.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取im账号密码
 */
public class GetSilkImResponse extends Response{

	public int code;
	public String username;
	public String pwd;
	public String msg;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		// getInt and getString throw JSONException when code or msg is absent; code is compared as
		// a number here, not as the string "0".
		code = jsonObject.getInt("code");
		msg  = jsonObject.getString("msg");
		if (code == 0) {
			jsonObject = jsonObject.optJSONObject("im_account");
			username   = jsonObject.optString("username");
			pwd        = jsonObject.optString("pwd");
		}
	}
}
