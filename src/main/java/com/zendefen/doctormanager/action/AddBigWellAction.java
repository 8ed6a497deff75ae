/*
 * Builds the request body that adds a big category for the expert named by auth_id. The category
 * id goes under mentalTypeId.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBigWellAction extends Action {
	public AddBigWellAction(String auth_id, String mentalTypeId){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.MentalTypeService$addExpertMentalType");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
            jsonObject.put("mentalTypeId", mentalTypeId);
            // sortId is always sent as the string "1", whatever the category.
            jsonObject.put("sortId", "1");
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
