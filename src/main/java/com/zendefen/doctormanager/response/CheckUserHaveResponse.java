/*
 * Parses a check for whether a user exists, reading the status code and message, plus the
 * registration flag on success.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserHaveResponse extends Response {
    public String code;
    public String msg;
    public String is_register;
    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if("0".equals(code)){
            // is_register stays null unless code is "0", and it is kept as a string, not parsed
            // into a boolean.
            is_register = data.optString("is_register");
        }
    }
}
