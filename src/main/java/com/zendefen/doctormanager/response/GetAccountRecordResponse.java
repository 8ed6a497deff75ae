/*
 * Parses an expert's account history: it reads the status code and message and, when code is "0",
 * turns each wrapped entry of expert_account_record_list into an AccountRecord in the order
 * received.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.AccountRecord;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountRecordResponse extends Response {

    public List<AccountRecord> accountRecordList;
    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if ("0".equals(code)) {
            // accountRecordList is created only on success, so it stays null when code is not "0";
            // an empty array gives an empty list.
            JSONArray array = data.optJSONArray("expert_account_record_list");
            int size = array.length();
            accountRecordList = new ArrayList<AccountRecord>();
            for (int i = 0; i < size; i++) {
                AccountRecord accountRecord = new AccountRecord();
                // Each array element wraps its fields under an "expert_account_record" key, so the
                // record is read one level down.
                JSONObject object = array.optJSONObject(i).optJSONObject("expert_account_record");
                // optDouble yields NaN for a missing amount, while optInt gives 0 for a missing
                // gender or age.
                accountRecord.amount = object.optDouble("amount");
                accountRecord.create_time = object.optString("create_time");
                accountRecord.des = object.optString("des");
                accountRecord.gender = object.optInt("gender");
                accountRecord.nickname = object.optString("nickname");
                accountRecord.age = object.optInt("age");
                accountRecord.user_header_img = object.optString("user_header_img");
                accountRecordList.add(accountRecord);
            }
        }
    }
}
