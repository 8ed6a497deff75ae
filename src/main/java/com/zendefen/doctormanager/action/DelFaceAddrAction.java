/*
 * Builds the request body that deletes a booking address, given by addrId, for the caller named by
 * auth_id. If a JSONException occurs, it is printed and the constructor still returns.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class DelFaceAddrAction extends Action {
	public DelFaceAddrAction(String auth_id, String addrId){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.BookingAppointmentService$deleteBookingAddr");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
            jsonObject.put("addrId", addrId);
			objectJson.put("parameters", jsonObject);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}
}
