/*
 * Takes no arguments and fills the inherited objectJson with a MentalTypeService list actionName
 * and a fixed window of firstIndex "1" to lastIndex "100", both sent as strings.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExpertWellAction extends Action {
	
	public GetExpertWellAction() {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.MentalTypeService$getMentalTypeList");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("firstIndex", "1");
			jsonObject.put("lastIndex", "100");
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
