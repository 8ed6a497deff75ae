/*
 * Fills the inherited objectJson with an actionName string naming an ExpertService call and a
 * parameters object carrying only the caller's auth_id; getAddress returns an empty string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllMoneyAction extends Action {
	
	public GetAllMoneyAction(String auth_id) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$getExpertConsultMoney");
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
