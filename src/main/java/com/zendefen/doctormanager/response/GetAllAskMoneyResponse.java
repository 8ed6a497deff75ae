package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllAskMoneyResponse extends Response {

    public double consultMoney;//咨询金额
    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        // consultMoney stays 0.0 unless code is "0". When code is "0" but the key is absent,
        // optDouble gives NaN.
        if ("0".equals(code)) {
            consultMoney = data.optDouble("consultMoney");
        }
    }
}
