/*
 * Fills the inherited objectJson with an ExpertService actionName and a parameters object holding
 * only auth_id, the same shape as GetAllMoneyAction with a different actionName.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPackageAction extends Action {

	public GetRedPackageAction(String auth_id) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$getExpertRedPackageMoney");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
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
