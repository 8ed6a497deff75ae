/*
 * Builds one request by filling the inherited objectJson with a service method name under
 * "actionName" and a "parameters" object holding auth_id, state and the firstIndex and lastIndex
 * paging numbers.
 */
package com.zendefen.doctormanager.three.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneFragmentAction extends Action{

	@Override
	public String getAddress() {
		return "";
	}
	public TelephoneFragmentAction(String auth_id, String state, int firstIndex, int lastIndex){
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.PhoneService$getExpertBookingPhoneList");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("state", state);
			jsonObject.put("firstIndex", firstIndex);
			jsonObject.put("lastIndex", lastIndex);
			// Attached last, so an earlier JSONException leaves objectJson without parameters; the
			// catch only prints it.
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
