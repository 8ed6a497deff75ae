/*
 * Builds a request that updates one private doctor config, identified by privateDoctorConfigId,
 * and sets its status. auth_id, the id and status all travel as strings in parameters, next to the
 * actionName in the inherited objectJson.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPrivateServiceAction extends Action {

	public SetPrivateServiceAction( String auth_id,String privateDoctorConfigId,String status) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.PrivateDoctorService$updateMyPrivateDoctorConfig");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("privateDoctorConfigId", privateDoctorConfigId);
			parameters.put("status", status);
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
