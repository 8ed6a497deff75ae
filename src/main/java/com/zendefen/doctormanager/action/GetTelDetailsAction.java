/*
 * Fills the inherited objectJson with the PhoneService expertGetBookingPhoneDetail actionName and
 * a parameters object holding only bookingPhoneId; getAddress returns an empty string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTelDetailsAction extends Action {

	public GetTelDetailsAction(String bookingPhoneId) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.PhoneService$expertGetBookingPhoneDetail");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("bookingPhoneId", bookingPhoneId);
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}

}
