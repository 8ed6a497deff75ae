/*
 * Parses an expert's profile: it reads the status code and message and, when code is "0", copies
 * every field of the expertInfo object into a new ExpertInfo. Missing string keys become "",
 * missing ints become 0 and a missing balance becomes NaN.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.ExpertInfo;
import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExpertInfoResponse extends Response {

    public ExpertInfo expertInfo;
    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if ("0".equals(code)) {
            // expertInfo is created only on success, so callers see null whenever code is not "0".
            expertInfo = new ExpertInfo();
            // The profile lives under the "expertInfo" key inside data, not at the top level.
            JSONObject expert = data.optJSONObject("expertInfo");
            // account_balance uses optDouble, which gives NaN rather than 0 when the key is
            // absent.
            expertInfo.account_balance = expert.optDouble("account_balance");
            // Keys are read exactly as spelled, so the names here must match the server's reply.
            expertInfo.accpet_question_count = expert.optInt("accpet_question_count");
            expertInfo.attention_count = expert.optInt("attention_count");
            expertInfo.expert_mental_service_id = expert.optInt("expert_mental_service_id");
            expertInfo.gender = expert.optInt("gender");
            // headerImg is read by its camel-case key, while the other keys here use underscores.
            expertInfo.headerImg = expert.optString("headerImg");
            expertInfo.id = expert.optInt("id");
            expertInfo.introduction = expert.optString("introduction");
            // is_certification and is_recommend are stored as ints, not booleans; an absent key
            // reads as 0.
            expertInfo.is_certification = expert.optInt("is_certification");
            expertInfo.is_recommend = expert.optInt("is_recommend");
            expertInfo.mobile = expert.optString("mobile");
            expertInfo.prizeCount = expert.optInt("prizeCount");
            expertInfo.real_name = expert.optString("real_name");
            expertInfo.speciality = expert.optString("speciality");
            // tags is kept as one unsplit string.
            expertInfo.tags = expert.optString("tags");
            expertInfo.username = expert.optString("username");
            expertInfo.city = expert.optString("city");
            expertInfo.major = expert.optString("major");
            expertInfo.work_phone = expert.optString("work_phone");
            expertInfo.qq = expert.optString("qq");
            expertInfo.email = expert.optString("email");
            // score and experience are read with optInt, so a decimal score such as 4.8 is cut to
            // 4.
            expertInfo.score = expert.optInt("score");
            expertInfo.experience = expert.optInt("experience");
            expertInfo.voice_message = expert.optString("voice_message");
            expertInfo.profession_auth = expert.optString("profession_auth");
            // status is a plain int; a missing key reads as 0.
            expertInfo.status = expert.optInt("status");

            // work, school and degree are read the same way as the other string fields.
            expertInfo.work = expert.optString("work");
            expertInfo.school = expert.optString("school");
            expertInfo.degree = expert.optString("degree");
        }
    }
}
