/*
 * Parses the reply to closing a service, keeping the data object's status code and message as
 * strings.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseServiceResponse extends Response{

    public String code;
    public String msg;
    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        // A numeric code becomes its text, for example "0", and a missing key gives an empty
        // string.
        code = data.optString("code");
        msg = data.optString("msg");
    }
}
