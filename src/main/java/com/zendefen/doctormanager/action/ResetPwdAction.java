/*
 * Builds a password reset request that carries username and a password value under parameters.
 * Only the actionName sets it apart from the register and login requests, which use the same two
 * keys.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdAction extends Action {

	public ResetPwdAction(String username, String password) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ExpertService$resetPassword");
			JSONObject parameters = new JSONObject();
			parameters.put("username", username);
			parameters.put("password", password);
			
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
