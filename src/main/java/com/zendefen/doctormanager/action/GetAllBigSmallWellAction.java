/*
 * Builds the request body that fetches all of one expert's big and small categories, keyed by
 * expertId. WellActivity sends it on each reload and reads the reply in getResult.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllBigSmallWellAction extends Action {
	public GetAllBigSmallWellAction(String expertId){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.MentalTypeService$getExpertmentalInfosByExpertId");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("expertId", expertId);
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
