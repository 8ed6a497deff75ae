/*
 * Fills the inherited objectJson with the checkListenerStatus actionName and parameters of auth_id
 * and listenerType "2"; a JSONException is only printed, leaving whatever keys were already put.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家查看录音是否开通
 * 
 */
public class GetChatServiceStatusAction extends Action {

	public GetChatServiceStatusAction(String auth_id) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ListenerService$checkListenerStatus");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("listenerType", "2");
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
