/*
 * Builds the request body for the expert service's commitExpertInfo call. Its only parameter is
 * auth_id, placed under parameters like in the other actions.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNowAction extends Action {
	public CheckNowAction(String auth_id){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.ExpertService$commitExpertInfo");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			objectJson.put("parameters", jsonObject);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}
}
