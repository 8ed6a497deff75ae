/*
 * Builds the request body asking for the latest app version. parameters is still put as an empty
 * JSON object, so the body keeps the same two keys as the other actions.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateAction extends Action {
	public CheckUpdateAction(){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.AppVersionService$getLatestDoctorVersion");
			JSONObject jsonObject = new JSONObject();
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
