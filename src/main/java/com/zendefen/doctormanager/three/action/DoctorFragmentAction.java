/*
 * Builds one request by filling the inherited objectJson with a service method name under
 * "actionName" and a "parameters" object holding auth_id, serviceStatus and the two paging
 * indexes, which are stored as JSON numbers.
 */
package com.zendefen.doctormanager.three.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorFragmentAction extends Action{
	
	@Override
	public String getAddress() {
		return "";
	}

	public DoctorFragmentAction(String auth_id,int firstIndex,int lastIndex,String serviceStatus){
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.PrivateDoctorService$getMyUsedPrivateDoctorUserList");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("firstIndex", firstIndex);
			jsonObject.put("lastIndex", lastIndex);
			jsonObject.put("serviceStatus", serviceStatus);
			// Parameters are attached last, so a JSONException part-way through leaves objectJson
			// with an actionName but no parameters; the catch only prints the stack trace and the
			// object is still built.
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
