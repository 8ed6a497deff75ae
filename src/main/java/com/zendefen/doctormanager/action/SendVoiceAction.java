/*
 * Builds a request that sends a recorded voice message to a user: auth_id, target userId, audio
 * url and continuedTime go into parameters inside the inherited objectJson.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SendVoiceAction extends Action {
	public SendVoiceAction(String auth_id,String userId,String url,String continuedTime) {
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.MessageService$sendMessageToUser");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("userId", userId);
			jsonObject.put("url", url);
			// continuedTime is passed on as the caller's string, with no unit conversion here.
			jsonObject.put("continuedTime", continuedTime);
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
