/*
 * Fills the inherited objectJson with a QuestionService actionName and parameters of auth_id plus
 * an optional clear value.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;
import com.zendefen.doctormanager.net.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOnlineAskNumAction extends Action {

	public GetOnlineAskNumAction( String auth_id,String clear ) {
		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.QuestionService$getExpertAccpetQuestionSize");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			// clear is added only when StringUtils.isEmpty returns false for it, so passing an
			// empty value sends auth_id alone.
			if(!StringUtils.isEmpty(clear))
				jsonObject.put("clear", clear);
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
