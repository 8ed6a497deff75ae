/*
 * Parses the IM login lookup. It reads an int status and a message and, when the status is 0,
 * reads the username and password from the im_account object.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取IM登录账号
 */

public class GetExpertImResponse extends Response {
    public int code;
    public String msg;
    public String username;
    public String pwd;

    @Override
    protected void jsonToObject() throws JSONException {
        // getInt and getString throw JSONException when code or msg is missing; username and pwd
        // fall back to "".
        JSONObject dataJson = responseJson.optJSONObject("data");
        code = dataJson.getInt("code");
        msg = dataJson.getString("msg");
        // On any nonzero code, username and pwd stay null.
        if (code == 0) {
            JSONObject accountJson = dataJson.optJSONObject("im_account");
            username = accountJson.optString("username");
            pwd = accountJson.optString("pwd");
        }
    }
}
