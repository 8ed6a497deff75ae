/*
 * Parses the reply to deleting one voice message: only the code and msg strings are read from the
 * data object, with no payload.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @专家删除一条语音返回
 */
public class DelVoiceResponse extends Response{

	public   String code ;
	public String msg;

	@Override
	protected void jsonToObject() throws JSONException
	{
		JSONObject json=responseJson.optJSONObject("data");
		code=json.optString("code");
		msg=json.optString("msg");
	}
}
