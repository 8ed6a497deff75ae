/*
 * Fills the inherited objectJson with the PrivateDoctorService actionName and a parameters object
 * holding only expertId; getAddress returns an empty string like every other action here.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPrivateServiceAction extends Action {

	public GetPrivateServiceAction(String expertId) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.PrivateDoctorService$getPrivateDoctorService");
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
