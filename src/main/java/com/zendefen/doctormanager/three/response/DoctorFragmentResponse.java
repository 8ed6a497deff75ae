/*
 * Turns a list reply into DoctorData rows plus two counters. jsonToObject always reads code and
 * msg from the "data" object. Only when code is 0 does it read servicingCount, doneCount and
 * is_end, then walk user_list, passing each entry's user_info object to getDoctorData and
 * appending the row to datas.
 */
package com.zendefen.doctormanager.three.response;

import com.zendefen.doctormanager.net.Response;
import com.zendefen.doctormanager.three.data.DoctorData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorFragmentResponse extends Response {
	public int code;
	public String msg;
	public List<DoctorData> datas = new ArrayList<DoctorData>();
	public int servicingCount;
	public int doneCount;
	public boolean is_end;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.getJSONObject("data");
		code = object.getInt("code");
		msg = object.getString("msg");
		if (code == 0) {
			servicingCount = object.getInt("servicingCount");
			doneCount = object.getInt("doneCount");
			is_end = object.getBoolean("is_end");
			JSONArray array = object.getJSONArray("user_list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject objectSon = array.getJSONObject(i);
				// Reusing object is harmless because array was fetched before the loop; afterwards
				// object points at the last user_info.
				object = objectSon.getJSONObject("user_info");
				datas.add(getDoctorData(object));
			}
		}
	}

	/**
	 * Copies twenty fields of one user_info object into a new DoctorData, each read with
	 * getString. A missing key throws JSONException and aborts the whole jsonToObject call, so no
	 * partial row is added.
	 */
	public DoctorData getDoctorData(JSONObject object) throws JSONException {
		DoctorData data = new DoctorData();
		data.birthday = object.getString("birthday");
		data.comment_status = object.getString("comment_status");
		data.create_time = object.getString("create_time");
		data.cycle = object.getString("cycle");
		data.evaluation_id = object.getString("evaluation_id");
		data.expert_id = object.getString("expert_id");
		data.expert_mental_service_id = object.getString("expert_mental_service_id");
		data.expire_time = object.getString("expire_time");
		data.expireDate = object.getString("expireDate");
		data.gender = object.getString("gender");
		data.header_img = object.getString("header_img");
		data.id = object.getString("id");
		data.nation = object.getString("nation");
		data.nickname = object.getString("nickname");
		data.price = object.getString("price");
		data.real_name = object.getString("real_name");
		data.service_status = object.getString("service_status");
		data.user_id = object.getString("user_id");
		data.user_mobile = object.getString("user_mobile");
		data.username = object.getString("username");
		return data;
	}
}
