/*
 * Fills the inherited objectJson with the ChatService queryLastChatInfo actionName and a
 * parameters object holding only questionId; getAddress returns an empty string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLastMsgAction extends Action {

	public GetLastMsgAction( String questionId ) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ChatService$queryLastChatInfo");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("questionId", questionId);
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}

}
