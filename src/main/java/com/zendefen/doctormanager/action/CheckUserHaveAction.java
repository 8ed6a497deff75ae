/*
 * Builds the request body for the expert service's checkMobile call. The only parameter is the
 * mobile number; no auth_id is sent.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserHaveAction extends Action {
	public CheckUserHaveAction(String mobile){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.ExpertService$checkMobile");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", mobile);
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
