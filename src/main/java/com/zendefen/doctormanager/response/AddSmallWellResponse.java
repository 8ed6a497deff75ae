/*
 * Parses the reply to adding a small well, keeping the data object's status code and message as
 * strings.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSmallWellResponse extends Response{

    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        // A numeric code comes back as its text, such as "0", and a missing key yields an empty
        // string.
        code = data.optString("code");
        msg = data.optString("msg");
    }
}
