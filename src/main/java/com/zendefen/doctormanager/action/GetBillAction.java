/*
 * Describes a paged question-list query for one expert by putting a fixed actionName and a
 * parameters object into the inherited objectJson; every argument is passed through as a string.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBillAction extends Action {

	public GetBillAction(String expertId,String questionType,String state,String order,String sort,String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.QuestionService$queryExpertQuestionList");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("expertId", expertId);
			jsonObject.put("questionType", questionType);
			// An empty state is left out, and a null state is also absent because org.json drops a
			// key put with null; mentalType is always sent as an empty string.
			if(!"".equals(state)){
				jsonObject.put("state", state);
			}
			jsonObject.put("mentalType", "");
			jsonObject.put("order", order);
			jsonObject.put("sort", sort);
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
