/*
 * Builds a heartbeat request for a user's IM account, putting userId as the only parameter next to
 * the remote action name in the inherited objectJson.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class ImAccountHeartbeatAction extends Action{

	public ImAccountHeartbeatAction(String userId) {
		try {
			objectJson.put("actionName","com.xlspa.service.mc.ExpertService$setImAccountHeartbeat");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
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
