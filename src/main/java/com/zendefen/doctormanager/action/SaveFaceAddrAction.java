/*
 * Builds a request that saves a booking address for auth_id. objectJson gets the actionName and a
 * parameters object with auth_id and addr; unlike UpdateFaceAddrAction, no addrId is sent.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveFaceAddrAction extends Action {

	public SaveFaceAddrAction( String auth_id, String addr) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.BookingAppointmentService$saveBookingAddr");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("addr", addr);
			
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
