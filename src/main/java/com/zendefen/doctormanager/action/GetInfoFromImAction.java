/*
 * Fills the inherited objectJson with a ChatService actionName and parameters holding one
 * imAccount string, the only action here keyed by imAccount; getAddress returns an empty string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoFromImAction extends Action {

	public GetInfoFromImAction(String imAccount) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ChatService$getNameAndHeadImgByImAccount");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("imAccount", imAccount);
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
