/*
 * Builds a request that sets the expert's phone work time for one day. It sends day, isWork and
 * times as strings beside auth_id, and the constructor neither parses nor checks how times is laid
 * out.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SetWorkTimeAction extends Action {

	public SetWorkTimeAction( String auth_id, String day, String isWork,String times) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.PhoneService$setExpertPhoneWorkTime");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("day", day);
			parameters.put("isWork", isWork);
			parameters.put("times", times);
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
