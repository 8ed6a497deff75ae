/*
 * Parses the total red-packet amount, reading the status code and message, plus redPackage on
 * success.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllRedPackageResponse extends Response {

    public double redPackage;//所有红包
    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if ("0".equals(code)) {
            // redPackage keeps its 0.0 default unless code is "0"; when code is "0" but the key is
            // absent, optDouble sets it to NaN.
            redPackage = data.optDouble("redPackage");
        }
    }
}
