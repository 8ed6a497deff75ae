/*
 * Fills the inherited objectJson with the ExpertService getUserImAccount actionName and parameters
 * keyed by userId, unlike GetExpertImAction, which sends auth_id.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSilkImAction extends Action {

	public GetSilkImAction(String userId) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$getUserImAccount");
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
