/*
 * Builds one request by filling the inherited objectJson with a service method name under
 * "actionName" and a "parameters" object holding auth_id, businessState and the firstIndex and
 * lastIndex paging numbers.
 */
package com.zendefen.doctormanager.three.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTelephoneFragmentAction extends Action{

	@Override
	public String getAddress() {
		return "";
	}
	public NewTelephoneFragmentAction(String auth_id, String businessState, int firstIndex, int lastIndex){
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.PhoneService$getExpertBookingPhoneListByBusinessState");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("businessState", businessState);
			jsonObject.put("firstIndex", firstIndex);
			jsonObject.put("lastIndex", lastIndex);
			// Parameters go in last, so a JSONException before this line leaves objectJson with
			// only an actionName.
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
