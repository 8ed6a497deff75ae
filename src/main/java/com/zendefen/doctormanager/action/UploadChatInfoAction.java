/*
 * Builds a request that uploads one chat entry for a question. questionId, chatType, content,
 * whoSpeak and bType go into parameters beside auth_id, all as strings, and the constructor does
 * not check or convert any of them.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadChatInfoAction extends Action {

	public UploadChatInfoAction(String auth_id,String questionId,String chatType,String content,String whoSpeak,String bType) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ChatService$uploadChatInfo");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("questionId", questionId);
			parameters.put("chatType", chatType);
			parameters.put("content", content);
			parameters.put("whoSpeak", whoSpeak);
			parameters.put("bType", bType);
			
			objectJson.put("parameters", parameters);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	@Override
	public String getAddress() {
		return "";
	}

	

}
