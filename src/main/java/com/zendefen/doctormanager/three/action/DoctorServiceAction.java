/*
 * Builds one request by filling the inherited objectJson with a service method name under
 * "actionName" and a "parameters" object whose only key, privateDoctorId, carries the expertId
 * argument.
 */
package com.zendefen.doctormanager.three.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorServiceAction extends Action {

	@Override
	public String getAddress() {
		return "";
	}

	public DoctorServiceAction(String expertId) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.PrivateDoctorService$getPrivateDoctorServiceByPrivateDoctorId");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("privateDoctorId", expertId);
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			// On JSONException only the stack trace is printed and construction still completes.
			e.printStackTrace();
		}
	}

}
