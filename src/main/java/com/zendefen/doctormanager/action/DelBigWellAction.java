/*
 * Builds the request body that deletes one of the expert's big categories. WellActivity.delBigWell
 * sends it and reloads the list when the reply's code is "0".
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class DelBigWellAction extends Action {
	public DelBigWellAction(String auth_id, String expertMentalTypeId){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.MentalTypeService$deleteExpertMentalType");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
            jsonObject.put("expertMentalTypeId", expertMentalTypeId);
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
