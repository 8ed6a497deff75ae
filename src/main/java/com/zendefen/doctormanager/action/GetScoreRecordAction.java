/*
 * Fills the inherited objectJson with an ExpertService actionName and parameters of auth_id and a
 * firstIndex/lastIndex window, all strings passed through unchanged; only the actionName
 * distinguishes it from GetMyFunsAction and GetTiXianRecordAction.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细
 * 
 */
public class GetScoreRecordAction extends Action {

	public GetScoreRecordAction(String auth_id,String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$getMyScoreRecord");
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
