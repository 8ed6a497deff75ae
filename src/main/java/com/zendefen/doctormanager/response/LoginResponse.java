/*
 * Turns a reply into an auth id plus an ExpertInfo profile. The "data" object is required, since
 * getJSONObject throws otherwise, while "code" and "msg" are read leniently as strings. Only a
 * code of "0" leads to reading auth_id and the nested "expert" object, so on any other code
 * auth_id and expertInfo stay null on a fresh instance.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.ExpertInfo;
import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends Response {

	public String code;
	public String msg;
	public String auth_id;
	public ExpertInfo expertInfo;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.getJSONObject("data");
		// optString gives an empty string for a missing code, which never equals "0", so an absent
		// code takes the non-success path.
		code = object.optString("code");
		msg = object.optString("msg");
		if ("0".equals(code)) {
			// getString makes auth_id mandatory on success: without it JSONException is thrown
			// before expertInfo is created.
			auth_id = object.getString("auth_id");
			expertInfo = new ExpertInfo();
			JSONObject obj = object.optJSONObject("expert");
			// Each opt call falls back to a default for an absent key: 0 for optInt, NaN for
			// optDouble and an empty string for optString.
			expertInfo.account_balance = obj.optDouble("account_balance");
			expertInfo.accpet_question_count = obj.optInt("accpet_question_count");
			expertInfo.attention_count = obj.optInt("attention_count");
			expertInfo.expert_mental_service_id = obj.optInt("expert_mental_service_id");
			expertInfo.gender = obj.optInt("gender");
			expertInfo.headerImg = obj.optString("headerImg");
			expertInfo.id = obj.optInt("id");
			expertInfo.introduction = obj.optString("introduction");
			expertInfo.is_certification = obj.optInt("is_certification");
			expertInfo.is_recommend = obj.optInt("is_recommend");
			expertInfo.mobile = obj.optString("mobile");
			expertInfo.prizeCount = obj.optInt("prizeCount");
			expertInfo.real_name = obj.optString("real_name");
			expertInfo.speciality = obj.optString("speciality");
			expertInfo.tags = obj.optString("tags");
			expertInfo.username = obj.optString("username");
			
			expertInfo.city = obj.optString("city");
			expertInfo.major = obj.optString("major");
			expertInfo.work_phone = obj.optString("work_phone");
			expertInfo.qq = obj.optString("qq");
			expertInfo.email = obj.optString("email");
			expertInfo.score = obj.optInt("score");
			expertInfo.experience = obj.optInt("experience");
			expertInfo.voice_message = obj.optString("voice_message");
			expertInfo.status = obj.optInt("status");
			expertInfo.work = obj.optString("work");
			expertInfo.profession_auth = obj.optString("profession_auth");
			expertInfo.school = obj.optString("school");
			expertInfo.degree = obj.optString("degree");
			
		}
	}
}
