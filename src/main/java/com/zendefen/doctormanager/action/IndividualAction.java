/*
 * Builds a request for a user's personal information, with the inherited objectJson holding the
 * remote action name and a parameters object with userId as its only key.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class IndividualAction extends Action {
	public IndividualAction(String userId) {
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.UserService$getUserPersonalInfoByUserId");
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
