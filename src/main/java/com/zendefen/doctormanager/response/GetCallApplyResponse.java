/*
 * Parses a page of call applications. When code is "0", it reads total_record and turns each
 * wrapped apply_talking entry into a CallApply, keeping the applicant's profile, message, tag and
 * user id. Results keep the order of the JSON array.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.CallApply;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCallApplyResponse extends Response {

    /**
     * Stays 0 unless the reply succeeds; it is the server's total and can differ from
     * callApplyList.size().
     */
    public int total_record;

    public List<CallApply> callApplyList;
    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if ("0".equals(code)) {
            total_record = data.optInt("total_record");
            // callApplyList is created only on success; an empty apply_talking_list gives an empty
            // list, not null.
            JSONArray array = data.optJSONArray("apply_talking_list");
            int size = array.length();
            callApplyList = new ArrayList<CallApply>();
            for (int i = 0; i < size; i++) {
                CallApply callApply = new CallApply();
                // Each element wraps its fields under "apply_talking".
                JSONObject object = array.optJSONObject(i).optJSONObject("apply_talking");
                callApply.id = object.optInt("id");
                callApply.header_img = object.optString("header_img");
                callApply.age = object.optInt("age");
                callApply.gender = object.optInt("gender");
                callApply.nickname = object.optString("nickname");
                callApply.apply_talking_message = object.optString("apply_talking_message");
                callApply.tag = object.optString("tag");
                // birthday is kept as a raw string, and tag as one unsplit string.
                callApply.birthday = object.optString("birthday");
                // user_id identifies the applicant, while id identifies the application itself;
                // missing ints default to 0.
                callApply.user_id = object.optInt("user_id");
                callApplyList.add(callApply);
            }
        }
    }
}
