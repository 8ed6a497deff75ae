/*
 * Parses the about-us reply: reads the integer status from the data object and, only when it is 0,
 * copies the about object's content, phone, email and qq strings into the public fields.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutResponse extends Response {

    @Override
    protected void jsonToObject() throws JSONException {
        // getJSONObject, getInt and getString throw JSONException when a key is absent, so a
        // missing field stops parsing here.
        JSONObject dataJson = responseJson.getJSONObject("data");
        code = dataJson.getInt("code");
        if (code == 0) {
            JSONObject about = dataJson.getJSONObject("about");
            content = about.getString("content");
            telephone = about.getString("telephone");
            email = about.getString("email");
            qq = about.getString("qq");
        }
    }

    public int code;
    public String content;
    public String telephone;
    public String email;
    public String qq;
}
