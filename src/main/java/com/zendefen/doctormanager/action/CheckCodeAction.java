/*
 * Builds the request body that checks an SMS verification code. The code goes under the key
 * verfyCode, spelled exactly that way, together with a uuid.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeAction extends Action {
	public CheckCodeAction(String verfyCode, String uuid){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.SmsService$checkCode");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("verfyCode", verfyCode);
            jsonObject.put("uuid", uuid);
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
