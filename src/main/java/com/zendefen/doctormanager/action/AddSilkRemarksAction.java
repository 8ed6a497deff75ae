/*
 * Builds the addPatientRemarks request. It is keyed by patientRecordId rather than userId, with
 * auth_id and remarks beside it in the nested parameters object.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSilkRemarksAction extends Action{
	public AddSilkRemarksAction(String auth_id, String patientRecordId,
			String remarks) {
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.PatientManagerService$addPatientRemarks");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("patientRecordId", patientRecordId);
			parameters.put("remarks", remarks);
			objectJson.put("parameters", parameters);
		} catch (JSONException e) {
			// Errors from put are printed here and not rethrown.
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}
}
