/*
 * Builds the addPatientCase request. objectJson gets the actionName plus a parameters object
 * holding auth_id, userId and patientCase exactly as the constructor received them.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSilkExamAction extends Action{

	public AddSilkExamAction(String auth_id, String userId, String patientCase) {
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.PatientManagerService$addPatientCase");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("userId", userId);
			parameters.put("patientCase", patientCase);
			// parameters is attached last, so objectJson holds it only after all three values were
			// put.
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
