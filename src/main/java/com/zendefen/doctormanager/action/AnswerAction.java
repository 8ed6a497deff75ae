/*
 * Builds the expertAnswerQuestion request from auth_id, questionId and suggest, nested under
 * parameters next to actionName.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerAction extends Action{
	public AnswerAction(String auth_id, String questionId, String suggest) {
			 try {
				objectJson.put("actionName", "com.xlspa.service.mc.QuestionService$expertAnswerQuestion");
				JSONObject parameters = new JSONObject();
				parameters.put("auth_id", auth_id);
				parameters.put("questionId", questionId);
				parameters.put("suggest", suggest);
				// caseInfo is sent on every request, always as an empty string, and the
				// constructor offers no way to set it.
				parameters.put("caseInfo", "");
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
