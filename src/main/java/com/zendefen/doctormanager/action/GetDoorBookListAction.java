/*
 * Builds a paged getExpertBookingAppointment request. firstIndex and lastIndex arrive as strings
 * the caller has already formatted.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDoorBookListAction extends Action{

	public GetDoorBookListAction(String auth_id, String firstIndex,
			String lastIndex) {
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.BookingAppointmentService$getExpertBookingAppointment");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			// state is always sent as an empty string, and the constructor has no argument to set
			// it.
			parameters.put("state", "");
			parameters.put("firstIndex", firstIndex);
			parameters.put("lastIndex", lastIndex);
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
