/*
 * Builds a request that updates a listener price. It pairs the caller's price with the fixed
 * listenerType "2", the same value that OpenChatServiceAction and GotCallApplyAction send.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChatServicePriceAction extends Action{

	public UpdateChatServicePriceAction(String auth_id, String price) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ListenerService$updateListenerPrice");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("listenerType", "2");
			parameters.put("price", price);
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
