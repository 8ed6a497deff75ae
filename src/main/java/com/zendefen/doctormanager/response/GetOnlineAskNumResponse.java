/*
 * Reads a single count: code and msg from the "data" object and, only when code is "0", the
 * integer size. size otherwise keeps its default 0, and a missing key also gives 0.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问诊数量返回数据
 */
public class GetOnlineAskNumResponse extends Response{

	public String code;
	public String msg;
	public int size;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			size = jsonObject.optInt("size");
		}
	}
}
