/*
 * Fills the inherited objectJson with a PhoneService work-time actionName and parameters of
 * expertId and day, both passed through unchanged as strings; a null argument leaves its key out
 * of parameters.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExpertWorkTimeAction extends Action {
	

	public GetExpertWorkTimeAction(String expertId,String day) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.PhoneService$getExpertPhoneWorkTime");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("expertId", expertId);
			jsonObject.put("day", day);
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
