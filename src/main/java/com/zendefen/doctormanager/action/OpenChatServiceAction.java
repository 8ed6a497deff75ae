/*
 * Builds a request that opens a listener service for auth_id. It always sends the fixed
 * listenerType "2" and price "0" in parameters, so no caller value affects those two keys.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenChatServiceAction extends Action {

	public OpenChatServiceAction( String auth_id) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ListenerService$openListenerService");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("listenerType", "2");
			parameters.put("price", "0");
			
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
