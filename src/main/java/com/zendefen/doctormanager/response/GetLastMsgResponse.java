/*
 * Reads the content text and integer chatType of the last chat from the nested "lastChatInfo"
 * object on code "0". Code and msg are read first from "data".
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最新一条消息
 */
public class GetLastMsgResponse extends Response{
	public String code;
	public String msg;
	public String content;
	public int chatType;
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			// jsonObject is reused for the nested object; a missing chatType reads 0 and a missing
			// content reads as an empty string.
			jsonObject = jsonObject.optJSONObject("lastChatInfo");
			content = jsonObject.optString("content");
			chatType = jsonObject.optInt("chatType");
		}
	}
}
