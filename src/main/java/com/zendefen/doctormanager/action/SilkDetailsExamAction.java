/*
 * Builds a paged getPatientCaseByExpert request for one user. auth_id and userId pick whose cases
 * are fetched, and firstIndex and lastIndex bound the window.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SilkDetailsExamAction extends Action{

	public SilkDetailsExamAction(String auth_id, String userId,
			String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.PatientManagerService$getPatientCaseByExpert");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("userId", userId);
			parameters.put("firstIndex", firstIndex);
			parameters.put("lastIndex", lastIndex);
			objectJson.put("parameters", parameters);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}
	

}
