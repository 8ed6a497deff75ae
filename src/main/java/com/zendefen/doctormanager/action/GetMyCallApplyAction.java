/*
 * Fills the inherited objectJson with a ListenerService list actionName and parameters of auth_id,
 * a firstIndex/lastIndex window supplied as strings, and listenerType fixed at "2" like the other
 * ListenerService actions here.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCallApplyAction extends Action {

	public GetMyCallApplyAction(String auth_id,String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ListenerService$getMyApplyTalkingList");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("firstIndex", firstIndex);
			jsonObject.put("lastIndex", lastIndex);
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
