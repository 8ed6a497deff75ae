/*
 * Builds the request body for uploading one chat message: the constructor fills the inherited
 * objectJson with a service action name and a parameters object holding the question id, message
 * text, speaker and a fixed chat type.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadChatAction extends Action{
	@Override
	public String getAddress() {
		return "";
	}

	public UploadChatAction(String questionId, String content,
			String whoSpeak) {
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ChatService$uploadChatInfo");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("questionId", questionId);
			jsonObject.put("chatType", "1");
			jsonObject.put("content", content);
			jsonObject.put("whoSpeak", whoSpeak);
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
