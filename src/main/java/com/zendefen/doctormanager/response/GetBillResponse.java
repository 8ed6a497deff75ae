/*
 * Parses a page of question orders. It reads the status code and message and, when code is "0",
 * reads the overall total_record and maps each wrapped question in question_list to a GetBill. A
 * GetBill holds the asker, the reward, the case details, the assigned expert and the latest IM
 * message. List order follows the JSON array.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBillResponse extends Response {

    /**
     * Starts at 0, so a failed reply reports no records; on success it comes from the server, not
     * from the list length.
     */
    public int total_record=0;//总记录数
    public List<GetBill> getBillList;
    public String code;//0为成功
    public String msg;

    @Override
    protected void jsonToObject() throws JSONException {
        // getJSONObject throws JSONException when data is absent; the other keys fall back to
        // defaults.
        JSONObject data = responseJson.getJSONObject("data");
        code = data.optString("code");
        msg = data.optString("msg");
        // getBillList stays null unless code is "0"; an empty question_list gives an empty list.
        if ("0".equals(code)) {
            total_record = data.optInt("total_record");
            JSONArray array = data.optJSONArray("question_list");
            int size = array.length();
            getBillList = new ArrayList<GetBill>();
            for (int i = 0; i < size; i++) {
                GetBill getBill = new GetBill();
                // Each element nests its fields under "question".
                JSONObject object = array.optJSONObject(i).optJSONObject("question");
                getBill.id = object.optInt("id");
                getBill.description = object.optString("description");
                getBill.header_img = object.optString("header_img");
                getBill.nickname = object.optString("nickname");
                // reward is read as an int; optInt truncates a decimal value, so 12.5 becomes 12.
                getBill.reward = object.optInt("reward");
                getBill.suggest = object.optString("suggest");
                getBill.user_id = object.optInt("user_id");
                getBill.gender = object.optInt("gender");
                getBill.case_info = object.optString("case_info");
                getBill.create_time = object.optString("create_time");
                // JSON keys are read exactly as spelled, so the key names here must match the
                // server's reply.
                getBill.expert_hearder_img = object.optString("expert_hearder_img");
                getBill.expert_real_name = object.optString("expert_real_name");
                getBill.expert_gender = object.optInt("expert_gender");
                getBill.expert_certification = object.optInt("expert_certification");
                getBill.expert_recommend = object.optInt("expert_recommend");
                getBill.speciality = object.optString("speciality");
                getBill.age = object.optInt("age");
                // expert_birthday and the other time fields stay as raw strings, with no date
                // parsing.
                getBill.expert_birthday = object.optString("expert_birthday");
                // The last_im fields hold the latest chat message, its type and its time, all as
                // strings, or "" when absent.
                getBill.last_im_content = object.optString("last_im_content");
                getBill.last_im_type = object.optString("last_im_type");
                getBill.last_im_time = object.optString("last_im_time");
                getBillList.add(getBill);
            }
        }
    }
}
