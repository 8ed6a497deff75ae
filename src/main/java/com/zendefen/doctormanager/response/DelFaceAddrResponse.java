/*
 * Parses the reply to deleting a face address, keeping the data object's status code and message
 * as strings.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DelFaceAddrResponse extends Response{

    public String code;//0为成功
    public String msg;
    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        // Callers test success by comparing code with "0", because optString returns a numeric
        // code as text.
        code = data.optString("code");
        msg = data.optString("msg");
        if ("0".equals(code)) {

        }
    }
}
