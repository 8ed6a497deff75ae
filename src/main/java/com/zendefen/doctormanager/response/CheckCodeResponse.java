/*
 * Parses the reply to a code check, keeping the data object's status code and message as strings.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeResponse extends Response {

    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        // Numeric codes become their text form, for example "0", and absent keys give empty
        // strings.
        code = data.optString("code");
        msg = data.optString("msg");
    }
}
