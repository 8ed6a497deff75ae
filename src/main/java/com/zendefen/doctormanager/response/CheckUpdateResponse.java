/*
 * Parses an update-check reply: it reads the status code and message, and on "0" it reads the
 * version and a download link built from the appVersion object.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateResponse extends Response {
    public String version;
    public String app_url;
    public String code;
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        // getJSONObject throws JSONException when data is absent; the other response classes use
        // optJSONObject instead.
        JSONObject data = responseJson.getJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if ("0".equals(code)) {
            JSONObject appVersion = data.optJSONObject("appVersion");
            version = appVersion.optString("version");
            // The relative app_url from the reply is appended to a fixed server base, so "/a.apk"
            // becomes base + "/a.apk".
            app_url = "http://203.0.113.10:8088"+appVersion.optString("app_url"); //下载链接
        }
    }
}
