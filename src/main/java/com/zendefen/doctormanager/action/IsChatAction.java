/*
 * Builds a request for the IM privilege between two IM ids. The constructor writes the actionName
 * and a parameters object with myImId and youImId into the inherited objectJson.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class IsChatAction extends Action {
	
	public IsChatAction(String myImId, String youImId) {
		super();

		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ChatService$getIMPrivilege");
			JSONObject parameters = new JSONObject();
			parameters.put("myImId", myImId);
			parameters.put("youImId", youImId);
			objectJson.put("parameters", parameters);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public String getAddress() {
		return "";
	}

	

}
