/*
 * Parses the list of well categories. When code is "0", it turns each wrapped mentalType entry in
 * mental_type_list into a WellClassic holding its name, id and sort_id.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.WellClassic;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetExpertWellResponse extends Response {

    public List<WellClassic> wellClassicList;
    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if ("0".equals(code)) {
            // wellClassicList stays null unless code is "0"; an empty array gives an empty list.
            JSONArray array = data.optJSONArray("mental_type_list");
            int size = array.length();
            wellClassicList = new ArrayList<WellClassic>();
            for (int i = 0; i < size; i++) {
                WellClassic wellClassic = new WellClassic();
                // Each element nests its fields under "mentalType".
                JSONObject object = array.optJSONObject(i).optJSONObject("mentalType");
                wellClassic.type_name = object.optString("type_name");
                wellClassic.id = object.optInt("id");
                // sort_id is stored but not used for sorting; the list keeps the JSON array's
                // order, so a caller that wants sort_id order must sort it.
                wellClassic.sort_id = object.optInt("sort_id");
                // With three entries in mental_type_list, the list holds three WellClassic
                // objects, in the same order.
                wellClassicList.add(wellClassic);
            }
        }
    }
}
