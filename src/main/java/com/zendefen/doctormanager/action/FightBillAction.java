/*
 * Builds the request body for the question service's expertForQuestionOrder call. It names the
 * caller by auth_id and the question by questionId, and any JSONException is only printed.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class FightBillAction extends Action {
	public FightBillAction(String auth_id, String questionId){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.QuestionService$expertForQuestionOrder");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
            jsonObject.put("questionId", questionId);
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
