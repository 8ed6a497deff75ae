/*
 * Builds the request body that sends a feedback suggestion together with a mobile number. It
 * carries no auth_id, and both values are put exactly as given.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAction extends Action {
	public FeedbackAction(String mobile, String suggestion){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.AboutService$feedback");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", mobile);
            jsonObject.put("suggestion", suggestion);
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
