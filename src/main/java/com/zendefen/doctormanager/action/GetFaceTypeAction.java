/*
 * Fills the inherited objectJson with the getExpertBookingAddrType actionName and expertId as the
 * sole parameter, matching GetFaceAddrAction except for the actionName string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFaceTypeAction extends Action {
	
	public GetFaceTypeAction(String expertId) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.BookingAppointmentService$getExpertBookingAddrType");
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
