/*
 * Parses the reply to a password change, keeping the data object's status code and message as
 * strings.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdResponse extends Response {

    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        // optString turns a numeric code into text, for example 0 into "0", so callers compare
        // against "0".
        code = data.optString("code");
        msg = data.optString("msg");

    }
}
