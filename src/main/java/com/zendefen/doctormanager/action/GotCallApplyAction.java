/*
 * Builds a request that accepts an apply-talking entry. The constructor fills the inherited
 * objectJson with an actionName and a parameters object that holds auth_id, a fixed listenerType
 * "2" and applyTalkingId.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GotCallApplyAction extends Action {

	public GotCallApplyAction( String auth_id, String applyTalkingId) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ListenerService$acceptTalking");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("listenerType", "2");
			parameters.put("applyTalkingId", applyTalkingId);
			
			objectJson.put("parameters", parameters);
		} catch (JSONException e) {
			
			// On a JSONException the trace is printed and construction still finishes, so
			// objectJson keeps only the keys put before the throw.
			e.printStackTrace();
		}

	}
	
	@Override
	public String getAddress() {
		return "";
	}

	

}
