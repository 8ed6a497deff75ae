/*
 * Builds the cancelAttentionPatient request, the counterpart of AddCareAction, sending the same
 * auth_id and userId pair.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveCareAction extends Action{

	public RemoveCareAction(String auth_id, String userId){
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.PatientManagerService$cancelAttentionPatient");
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
