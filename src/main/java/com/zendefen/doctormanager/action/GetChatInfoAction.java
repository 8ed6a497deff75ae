/*
 * Fills the inherited objectJson with a ListenerService actionName and parameters of auth_id plus
 * a listenerType fixed at "2", the same pair GetChatServiceStatusAction sends under a different
 * actionName.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatInfoAction extends Action {

	public GetChatInfoAction(String auth_id) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ListenerService$getMyselfListenerInfo");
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
