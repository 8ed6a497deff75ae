/*
 * Fills the inherited objectJson with the AddrService getDistrict actionName and parameters of a
 * cityId plus a firstIndex/lastIndex window, one level below GetShiAction (provinceId) and
 * GetShengAction (no parent id).
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuAction extends Action {

	public GetQuAction(String cityId,String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.AddrService$getDistrict");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cityId", cityId);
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
