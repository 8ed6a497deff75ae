/*
 * Builds the refuseByExpert request for one booking, identified by bookingAppointmentId and sent
 * with auth_id.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class NoWayOnlineBookAction extends Action{

	public NoWayOnlineBookAction(String auth_id, String bookingAppointmentId) {
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.BookingAppointmentService$refuseByExpert");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("bookingAppointmentId", bookingAppointmentId);
			// mark is sent empty. The same bookingAppointmentId key is used by
			// CheckBookOnlineAction, which accepts a booking instead.
			parameters.put("mark", "");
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
