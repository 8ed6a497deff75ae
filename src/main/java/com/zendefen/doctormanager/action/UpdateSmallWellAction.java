/*
 * Builds a request that updates an expert's mental type professional entry. The constructor fills
 * the inherited objectJson with the actionName and a parameters object holding auth_id,
 * professionalId and professional, all as given by the caller.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSmallWellAction extends Action {

	public UpdateSmallWellAction(String auth_id, String professionalId,String professional) {
		super();
		
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.MentalTypeService$updateExpertMentalTypeProfessional");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("professionalId", professionalId);
			parameters.put("professional", professional);
			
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
