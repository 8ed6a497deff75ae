/*
 * Parses the reply to creating a code, reading the status code and message, plus the uuid that the
 * server returns on success.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCodeResponse extends Response {

    public String code;//0为成功
    public String msg;
    public String uuid;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if ("0".equals(code)) {
            // uuid stays null unless code is "0"; when code is "0" but the key is missing, it
            // becomes "".
            uuid = data.optString("uuid");
        }
    }
}
