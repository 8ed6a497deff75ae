/*
 * Fills the inherited objectJson with an ExpertService actionName and parameters of auth_id, a
 * firstIndex/lastIndex window and serviceType; callers must pass serviceType as the second
 * argument, before the two index strings.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyServicePeopleAction extends Action {

	public GetMyServicePeopleAction(String auth_id,String serviceType,String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$getExpertServiceOfUser");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("firstIndex", firstIndex);
			jsonObject.put("lastIndex", lastIndex);
			jsonObject.put("serviceType", serviceType);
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
