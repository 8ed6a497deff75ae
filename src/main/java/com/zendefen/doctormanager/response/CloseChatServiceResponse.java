/*
 * Parses the reply to closing the chat service, keeping the data object's status code and message
 * as strings.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseChatServiceResponse extends Response{

    public String code;
    public String msg;
    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        // optString stores a numeric code as text, for example "0", and stores "" when the key is
        // absent.
        code = data.optString("code");
        msg = data.optString("msg");
    }
}
