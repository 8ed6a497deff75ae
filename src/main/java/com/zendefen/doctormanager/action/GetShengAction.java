/*
 * Fills the inherited objectJson with the AddrService getProvinces actionName and parameters
 * holding only a firstIndex/lastIndex window, the one address action here that takes no parent id.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShengAction extends Action {

	public GetShengAction(String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.AddrService$getProvinces");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("firstIndex", firstIndex);
			jsonObject.put("lastIndex", lastIndex);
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
