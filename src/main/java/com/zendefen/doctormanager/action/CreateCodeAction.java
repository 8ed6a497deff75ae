/*
 * Builds the request body that asks for an SMS code to be created. It sends the three
 * caller-supplied strings smsId, modular and phoneNum under parameters, and no auth_id.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCodeAction extends Action {
	public CreateCodeAction(String smsId, String modular, String phoneNum){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.SmsService$createCode");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("smsId", smsId);
            jsonObject.put("modular", modular);
            jsonObject.put("phoneNum", phoneNum);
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
