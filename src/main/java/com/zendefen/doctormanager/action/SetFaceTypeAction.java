/*
 * Builds a request that sets the expert's booking address type. addrType is passed through as a
 * string together with auth_id, and the constructor does not check its value.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFaceTypeAction extends Action {

	public SetFaceTypeAction( String auth_id, String addrType) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.BookingAppointmentService$setExpertBookingAddrType");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("addrType", addrType);
			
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
