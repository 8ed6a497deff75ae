package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request body that adds professional text under the expert's category given by
 * expertMentalTypeId. auth_id names the caller.
 */
public class AddSmallWellAction extends Action {
	public AddSmallWellAction(String auth_id, String expertMentalTypeId, String professional){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.MentalTypeService$addExpertMentalTypeProfessional");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
            jsonObject.put("expertMentalTypeId", expertMentalTypeId);
            jsonObject.put("professional", professional);
			objectJson.put("parameters", jsonObject);
		}catch (JSONException e) {
			// Any JSONException is printed and swallowed, so the body may be left partly filled.
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}
}
