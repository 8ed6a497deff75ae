/*
 * Builds SilkManager entries from patient_list when code is "0", unwrapping each element's patient
 * object in array order. For any other code, only code and msg are set.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.SilkManager;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取粉丝列表*/
public class SilkManagerResponse extends Response {
	public String code;
	public String msg;
	/**
	 * Null unless code is "0"; an empty patient_list gives an empty list.
	 */
	public List<SilkManager> silkManagerList;
	 
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONArray jSONArray = jsonObject.optJSONArray("patient_list");
			int totalNum = jSONArray.length();
			silkManagerList=new ArrayList<SilkManager>();
			for (int i = 0; i < totalNum; i++) {
				SilkManager silkManager = new SilkManager();
				// Each element wraps its user fields in a patient object.
				JSONObject childJsonObject = jSONArray.optJSONObject(i).optJSONObject("patient");
				silkManager.gender = childJsonObject.optInt("gender");
				silkManager.nickname = childJsonObject.optString("nickname");
				// Only this parser fills remarks, while expire_time and user_mobile keep their
				// defaults here.
				silkManager.remarks=childJsonObject.optString("remarks");
				silkManager.userId = childJsonObject.optInt("user_id");
				silkManager.header_img = childJsonObject.optString("header_img");
				silkManager.id=childJsonObject.optInt("id");
				silkManager.username=childJsonObject.optString("username");
				silkManagerList.add(silkManager);
			}
		}
	}
}
