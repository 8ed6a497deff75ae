/*
 * Reads one days string from the "data" object, along with code and msg; days is set only when
 * code is "0" and stays null otherwise.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取看门返回数据
 */
public class GetWorkTimeStrResponse extends Response{

	public String code;
	public String msg;
	public String days;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			days = jsonObject.optString("days");
		}
	}
}
