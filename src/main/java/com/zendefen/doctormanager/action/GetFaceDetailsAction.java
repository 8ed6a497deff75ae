/*
 * Fills the inherited objectJson with a BookingAppointmentService actionName and parameters
 * holding one bookingAppointmentId, the only action here keyed by that id; getAddress returns an
 * empty string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFaceDetailsAction extends Action {

	public GetFaceDetailsAction(String bookingAppointmentId) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.BookingAppointmentService$expertGetBookingAppointmentById");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("bookingAppointmentId", bookingAppointmentId);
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
