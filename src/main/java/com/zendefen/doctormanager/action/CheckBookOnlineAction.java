/*
 * Builds the BookingAppointmentService accpetByExpert request for one booking, carrying auth_id,
 * bookingAppointmentId and bookTime in the parameters object.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBookOnlineAction extends Action{
	
	public CheckBookOnlineAction(String auth_id, String bookingAppointmentId,
			String bookTime) {
		 try {
				objectJson.put("actionName", "com.xlspa.service.mc.BookingAppointmentService$accpetByExpert");
				JSONObject parameters = new JSONObject();
				parameters.put("auth_id", auth_id);
				parameters.put("bookingAppointmentId", bookingAppointmentId);
				// mark and addr are fixed empty strings, so bookTime is the only value besides the
				// two ids that varies between calls.
				parameters.put("mark", "");
				parameters.put("bookTime", bookTime);
				parameters.put("addr", "");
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
