/*
 * Fills the inherited objectJson with the ExpertService getMyImAccount actionName and a parameters
 * object holding only auth_id; getAddress contributes an empty string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExpertImAction extends Action {

	public GetExpertImAction(String auth_id) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$getMyImAccount");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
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
