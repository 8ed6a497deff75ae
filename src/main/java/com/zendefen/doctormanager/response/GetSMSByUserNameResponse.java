/*
 * Reads code and msg from "data" and, only when code is "0", a uuid string. uuid otherwise stays
 * null, and no other field is taken from the reply.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码
 */
public class GetSMSByUserNameResponse extends Response{
	
	public String code;
	public String msg;
	public String uuid;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			uuid = jsonObject.optString("uuid");
		}
	}
}
