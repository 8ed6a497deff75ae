/*
 * Parses a reply that contains just a status code and message from its data object; no other
 * payload is extracted.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除关注
 */
public class RemoveCareResponse extends Response {
    public String code;
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        // A missing data object throws JSONException; missing code or msg keys become empty
        // strings.
        JSONObject jsonObject = responseJson.getJSONObject("data");
        code = jsonObject.optString("code");
        msg = jsonObject.optString("msg");
        if ("0".equals(code)) {
        }
    }
}
