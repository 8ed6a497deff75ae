/*
 * Fills the inherited objectJson with actionName PatientManagerService$attentionPatient and a
 * nested parameters object that holds the given auth_id and userId.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCareAction extends Action{

	public AddCareAction(String auth_id, String userId){
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.PatientManagerService$attentionPatient");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("userId", userId);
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
