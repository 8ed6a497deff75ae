/*
 * Builds the request body that closes a listener service for the caller named by auth_id.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseChatServiceAction extends Action {
	public CloseChatServiceAction(String auth_id){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.ListenerService$closeListenerService");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			// listenerType is fixed at "2", the same value ForgetCallApplyAction sends.
			jsonObject.put("listenerType", "2");
			objectJson.put("parameters", jsonObject);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}
}
