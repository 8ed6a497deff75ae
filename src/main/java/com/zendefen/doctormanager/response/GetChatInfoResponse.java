/*
 * Parses chat-service info, reading the status code and message, plus the listener's price when
 * code is "0".
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatInfoResponse extends Response {

    public String code;//0为成功
    public String msg;
    public double price;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if("0".equals(code)){
            // price sits inside the listener_info object; it stays 0.0 on failure and becomes NaN
            // when the key is missing.
            JSONObject object = data.optJSONObject("listener_info");
            price = object.optDouble("price");
        }
    }
}
