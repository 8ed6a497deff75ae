/*
 * Fills the inherited objectJson with the AddrService getCity actionName and parameters of
 * provinceId plus a firstIndex/lastIndex window; it sits between GetShengAction, which takes no
 * parent id, and GetQuAction, which takes a cityId.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShiAction extends Action {
	public GetShiAction(String provinceId,String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.AddrService$getCity");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("provinceId", provinceId);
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
