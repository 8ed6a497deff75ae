/*
 * Builds one request by filling the inherited objectJson with a service method name under
 * "actionName" and a "parameters" object holding auth_id and the bookingPhoneId to act on.
 */
package com.zendefen.doctormanager.three.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class TelePhoneCallPhoneAction extends Action{

	@Override
	public String getAddress() {
		return "";
	}
	public TelePhoneCallPhoneAction(String auth_id, String bookingPhoneId){
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.PhoneService$expertCallBackUser");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("bookingPhoneId", bookingPhoneId);
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			// The JSONException is only printed; the object is still constructed.
			e.printStackTrace();
		}
	}

}
