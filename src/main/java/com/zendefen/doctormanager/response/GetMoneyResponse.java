/*
 * Reads only the status code and msg from the reply's "data" object. getJSONObject makes a missing
 * "data" throw JSONException instead of returning null.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单
 */
public class GetMoneyResponse extends Response{
	
	public String code;
	public String msg;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			
		}
	}
}
