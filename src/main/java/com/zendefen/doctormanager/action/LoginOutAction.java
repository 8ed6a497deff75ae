/*
 * Builds a logout request. The constructor puts the logout actionName and a parameters object
 * holding only auth_id into the inherited objectJson.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOutAction extends Action {

	public LoginOutAction(String auth_id) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ExpertService$logout");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			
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
