/*
 * Builds the request body that closes one mental service. It names the caller by auth_id and the
 * service by expertMentalServiceId, and both strings are sent exactly as passed in.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseServiceAction extends Action {
	public CloseServiceAction(String auth_id, String expertMentalServiceId){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.MentalServiceService$closeMentalService");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("expertMentalServiceId", expertMentalServiceId);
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
