/*
 * Parses an expert's well types as a two-level tree. When code is "0", each wrapped
 * expert_mental_type in the top array becomes a Well, and that Well's professional_list entries
 * become SmallWell children. For example, a reply with two types holding three and one
 * professional gives a wellList of two Wells with professionalList sizes 3 and 1. Order follows
 * the JSON arrays at both levels.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.SmallWell;
import com.zendefen.doctormanager.model.Well;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllBigSmallWellResponse extends Response {

    public List<Well> wellList;
    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        JSONObject data = responseJson.optJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        if ("0".equals(code)) {
            // wellList is built only on success and stays null otherwise.
            JSONArray array = data.optJSONArray("expert_mental_type_list");
            int size = array.length();
            wellList = new ArrayList<Well>();
            for (int i = 0; i < size; i++) {
                Well well = new Well();
                // Each outer element nests its data under "expert_mental_type".
                JSONObject object = array.optJSONObject(i).optJSONObject("expert_mental_type");
                well.mental_type_name = object.optString("mental_type_name");
                well.mental_type_id = object.optInt("mental_type_id");
                well.id = object.optInt("id");
                // Every type needs its own professional_list array, because its length is read
                // straight away.
                JSONArray small_array = object.optJSONArray("professional_list");
                int small_array_size = small_array.length();
                // A fresh child list per Well keeps one type's professionals from spilling into
                // another's.
                well.professionalList = new ArrayList<SmallWell>();
                for (int j = 0; j < small_array_size; j++) {
                    // Inner elements nest their fields under "professional", and
                    // expert_mental_type_id links each child back to its parent type.
                    JSONObject small_object = small_array.optJSONObject(j).optJSONObject("professional");
                    SmallWell small_well = new SmallWell();
                    small_well.professional = small_object.optString("professional");
                    small_well.expert_mental_type_id = small_object.optInt("expert_mental_type_id");
                    small_well.id = small_object.optInt("id");
                    well.professionalList.add(small_well);
                }
                // The Well is added only after its children are filled, so each listed Well is
                // complete.
                wellList.add(well);
            }
        }
    }
}
