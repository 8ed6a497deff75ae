/*
 * Builds the request body for the listener service's refuseTalking call. It names the application
 * by applyTalkingId and the caller by auth_id.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetCallApplyAction extends Action {
	public ForgetCallApplyAction(String auth_id, String applyTalkingId){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.ListenerService$refuseTalking");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			// listenerType is the fixed string "2", as in CloseChatServiceAction.
			jsonObject.put("listenerType", "2");
            jsonObject.put("applyTalkingId", applyTalkingId);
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
