/*
 * Builds a request that sets the IM start time for a question. The constructor gives objectJson
 * the actionName and a parameters object with auth_id and questionId; no time value is sent from
 * here.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SetIMStartAction extends Action {

	public SetIMStartAction(String auth_id, String questionId) {
		super();

		try {
			objectJson.put("actionName", "com.xlspa.service.mc.QuestionService$expetSetQuestionImStartTime");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("questionId", questionId);
			objectJson.put("parameters", parameters);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public String getAddress() {
		return "";
	}

}
