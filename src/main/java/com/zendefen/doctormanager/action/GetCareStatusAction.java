/*
 * Builds the pattientAttentionStatus query for one user, with auth_id and userId in the parameters
 * object.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCareStatusAction extends Action{

	public GetCareStatusAction(String auth_id, String userId){
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.PatientManagerService$pattientAttentionStatus");
			JSONObject parameters = new JSONObject();
			
			parameters.put("auth_id", auth_id);
			parameters.put("userId", userId);
			
			// This is the same parameter pair as in AddCareAction and RemoveCareAction; only
			// actionName differs.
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
