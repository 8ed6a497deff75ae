/*
 * Fills the inherited objectJson with a MentalServiceService status actionName and a parameters
 * object holding only expertId; a JSONException is printed and the partly filled object is kept.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetServiceStatusAction extends Action {

	public GetServiceStatusAction(String expertId) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.MentalServiceService$getExpertMentalServiceStatus");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("expertId", expertId);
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
