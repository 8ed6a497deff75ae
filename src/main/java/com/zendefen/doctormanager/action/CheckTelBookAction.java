/*
 * Builds the PhoneService expertEnsurePhoneBooking request for the phone booking named by
 * bookingPhoneId, sent together with auth_id.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTelBookAction extends Action{

	public CheckTelBookAction(String auth_id, String bookingPhoneId) {
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.PhoneService$expertEnsurePhoneBooking");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("bookingPhoneId", bookingPhoneId);
			// A put failure is printed and swallowed here, not passed to the caller.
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
