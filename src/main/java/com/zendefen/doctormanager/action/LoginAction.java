/*
 * Builds a login request from a user name and password. They are written into the inherited
 * objectJson as an actionName plus a parameters object whose keys are username and password.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAction extends Action {

	public LoginAction(String userName, String password) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ExpertService$login");
			JSONObject parameters = new JSONObject();
			parameters.put("username", userName);
			parameters.put("password", password);
			
			// parameters is attached last, so a throw from an earlier put leaves objectJson with
			// the actionName but no parameters.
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
