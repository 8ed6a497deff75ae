/*
 * Builds a request asking a remote message service to delete one expert message, with auth_id and
 * expertMessageId placed in parameters inside the inherited objectJson.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class DelVoiceAction extends Action {
	public DelVoiceAction(String auth_id,String expertMessageId) {
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.MessageService$expertDeleteMessageById");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("expertMessageId", expertMessageId);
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
