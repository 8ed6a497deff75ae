/*
 * Fills the inherited objectJson with the ExpertService getResetPasswordVerifyCode actionName and
 * a parameters object holding only username, so it needs no auth_id to be built.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSMSByUserNameAction extends Action {

	public GetSMSByUserNameAction(String username) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$getResetPasswordVerifyCode");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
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
