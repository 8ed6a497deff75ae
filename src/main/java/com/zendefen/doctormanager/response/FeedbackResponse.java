/*
 * Parses a feedback reply, taking the status as an int and the message from the data object.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈
 */
public class FeedbackResponse extends Response {

    @Override
    protected void jsonToObject() throws JSONException {
        // getJSONObject, getInt and getString all throw JSONException when their key is absent, so
        // the data object, code and msg are all required.
        JSONObject dataJson = responseJson.getJSONObject("data");
        code = dataJson.getInt("code");
        msg = dataJson.getString("msg");
    }

    public int code;
    public String msg;
}
