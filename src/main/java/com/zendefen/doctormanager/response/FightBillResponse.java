/*
 * Parses the reply to grabbing an order, keeping the status code and message from the data object
 * as strings.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FightBillResponse extends Response {

    @Override
    protected void jsonToObject() throws JSONException {
        // getJSONObject throws JSONException when data is absent, but code and msg fall back to ""
        // when missing.
        JSONObject dataJson = responseJson.getJSONObject("data");
        code = dataJson.optString("code");
        msg = dataJson.optString("msg");
    }

    public String code;//0为抢单成功
    public String msg;
}
