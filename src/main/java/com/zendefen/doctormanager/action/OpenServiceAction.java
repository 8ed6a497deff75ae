/*
 * Builds a request that opens a mental service. The constructor stores the actionName and a
 * parameters object with auth_id and serviceId in the inherited objectJson, passing the values as
 * given.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenServiceAction extends Action {

	public OpenServiceAction( String auth_id,String serviceId) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.MentalServiceService$openMentalService");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("serviceId", serviceId);
			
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
