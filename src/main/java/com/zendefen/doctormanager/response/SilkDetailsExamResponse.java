/*
 * Builds SilkExam entries from patient_case_list when code is "0", unwrapping each element's
 * patient_case object; other codes leave the list null.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.SilkExam;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**粉丝就诊列表*/
public class SilkDetailsExamResponse extends Response {
	public String code;
	public String msg;
	/**
	 * Holds one entry per array element in order, or is empty for an empty array.
	 */
	public List<SilkExam> silkExamList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONArray jSONArray = jsonObject.optJSONArray("patient_case_list");
			int totalNum = jSONArray.length();
			silkExamList = new ArrayList<SilkExam>();
			for (int i = 0; i < totalNum; i++) {
				SilkExam silkExam = new SilkExam();
				// These keys are camelCase, unlike the snake_case keys of the other lists; missing
				// ones become empty strings.
				JSONObject childJsonObject = jSONArray.optJSONObject(i).optJSONObject("patient_case");
				silkExam.createTime = childJsonObject.optString("createTime");
				silkExam.patientCase = childJsonObject.optString("patientCase");
				silkExamList.add(silkExam);
			}
		}
	}
}
