/*
 * Builds the request body for the about-info service call. It puts the service method name under
 * actionName and the caller's auth_id under parameters.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutAction extends Action {
	public AboutAction(String auth_id){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.AboutService$getAboutInfo");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			objectJson.put("parameters", jsonObject);
		}catch (JSONException e) {
			// A JSONException is only printed, so the constructor still returns.
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}
}
