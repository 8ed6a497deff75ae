/*
 * Builds the getBookingPhoneDetail request from bookingPhoneId alone. Unlike most actions shown
 * here, it sends no auth_id.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTelBookDeatilsAction extends Action{

	public GetTelBookDeatilsAction(String bookingPhoneId) {
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.PhoneService$getBookingPhoneDetail");
			JSONObject parameters = new JSONObject();
			parameters.put("bookingPhoneId", bookingPhoneId);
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
