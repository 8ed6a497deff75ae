/*
 * Fills the inherited objectJson with the BookingAppointmentService listExpertBookingAddr
 * actionName and a parameters object holding only expertId; getAddress returns an empty string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFaceAddrAction extends Action {

	public GetFaceAddrAction(String expertId) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.BookingAppointmentService$listExpertBookingAddr");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("expertId", expertId);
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
