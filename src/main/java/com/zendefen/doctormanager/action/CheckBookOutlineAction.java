/*
 * Builds the expertMakeSure request for one booking, with only auth_id and bookingAppointmentId
 * under parameters.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBookOutlineAction extends Action{

	public CheckBookOutlineAction(String auth_id, String bookingAppointmentId) {
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.BookingAppointmentService$expertMakeSure");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("bookingAppointmentId", bookingAppointmentId);
			// parameters is put only after both ids are in it, next to the actionName key set
			// above.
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
