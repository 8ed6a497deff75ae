/*
 * Parses the reply to adding a big well, keeping the data object's status code and message as
 * strings.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBigWellResponse extends Response{

    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        // optString gives the text of a numeric value, so 0 becomes "0"; a missing key gives "".
        code = data.optString("code");
        msg = data.optString("msg");
    }
}
