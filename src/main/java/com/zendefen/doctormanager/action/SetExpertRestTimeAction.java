/*
 * Builds a request that sets the rest time of one expert mental service. It sends auth_id,
 * expertMentalServiceId and restTime as strings in parameters, unchanged.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SetExpertRestTimeAction extends Action{

	public SetExpertRestTimeAction(String auth_id, String expertMentalServiceId,String restTime) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.MentalServiceService$setExpertRestTime");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("expertMentalServiceId", expertMentalServiceId);
			parameters.put("restTime", restTime);
			// parameters is attached only after all three keys are in it, so on a JSONException
			// objectJson holds the actionName alone.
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
