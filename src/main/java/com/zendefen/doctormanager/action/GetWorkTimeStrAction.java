/*
 * Fills the inherited objectJson with the PhoneService getSettingTimeDays actionName and expertId
 * as its only parameter, unlike GetExpertWorkTimeAction, which also sends a day.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWorkTimeStrAction extends Action {

	public GetWorkTimeStrAction(String expertId) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.PhoneService$getSettingTimeDays");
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
