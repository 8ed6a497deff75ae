/*
 * Fills the inherited objectJson with an ExpertService record-list actionName and parameters of
 * auth_id and a firstIndex/lastIndex window as strings; a null argument leaves its key out, since
 * org.json removes keys put with null.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTiXianRecordAction extends Action {

	public GetTiXianRecordAction(String auth_id,String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$getMyExtractCashRecord");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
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
