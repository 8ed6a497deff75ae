/*
 * Fills the inherited objectJson with a QuestionService list actionName where only firstIndex and
 * lastIndex come from the caller.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyBillAction extends Action {
	
	public GetMoneyBillAction(String firstIndex,String lastIndex) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.QuestionService$queryQuestionList");
			JSONObject jsonObject = new JSONObject();
			// keyWord and mentalType are always empty, questionType is always "1" and state always
			// "0", so instances differ only in their paging window.
			jsonObject.put("keyWord", "");
			jsonObject.put("firstIndex", firstIndex);
			jsonObject.put("lastIndex", lastIndex);
			jsonObject.put("questionType", "1");
			jsonObject.put("state", "0");
			jsonObject.put("mentalType", "");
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
