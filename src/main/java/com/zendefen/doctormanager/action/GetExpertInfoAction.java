/*
 * Fills the inherited objectJson with an ExpertService actionName and a parameters object keyed by
 * username rather than auth_id; getAddress returns an empty string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExpertInfoAction extends Action {
	
	public GetExpertInfoAction(String username) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$getExpertPersonalInfo");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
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
