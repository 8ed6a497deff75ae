/*
 * Reads an integer addr_type along with code and msg; the value sits in the nested
 * "interview_addr_type" object and is read only on code "0".
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取面诊返回数据
 */
public class GetFaceTypeResponse extends Response{
	public String code;
	public String msg;
	public int addr_type;
	
	@Override
	protected void jsonToObject() throws JSONException {
		// getJSONObject, unlike the optJSONObject used by most replies here, throws JSONException
		// when "data" is missing.
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			jsonObject = jsonObject.optJSONObject("interview_addr_type");
			addr_type = jsonObject.optInt("addr_type");
		}
	}
}
