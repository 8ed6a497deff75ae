/*
 * Turns a page of phone bookings into TelePhoneData rows. jsonToObject reads code and msg from
 * "data". Only when code is 0 does it read is_end and walk booking_phone_list, passing each
 * entry's booking_phone object to getTelePhoneData and appending the row to datas.
 */
package com.zendefen.doctormanager.three.response;

import com.zendefen.doctormanager.net.Response;
import com.zendefen.doctormanager.three.data.TelePhoneData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneFragmentResponse extends Response {
	public int code;
	public String msg;
	public boolean is_end;
	public List<TelePhoneData> datas = new ArrayList<TelePhoneData>();

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.optJSONObject("data");
		code = object.getInt("code");
		msg = object.getString("msg");
		// is_end and the array are read only on code 0, so a failed reply leaves datas empty and
		// is_end false.
		if (code == 0) {
			is_end = object.getBoolean("is_end");
			JSONArray array = object.optJSONArray("booking_phone_list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject objectSon = array.getJSONObject(i);
				object = objectSon.optJSONObject("booking_phone");
				datas.add(getTelePhoneData(object));
			}
		}
	}

	/**
	 * Copies twenty-nine string fields of one phone booking into a new TelePhoneData. A missing
	 * key throws JSONException and aborts jsonToObject.
	 */
	public TelePhoneData getTelePhoneData(JSONObject object) throws JSONException {
		TelePhoneData data = new TelePhoneData();
		data.accpet_question_count = object.getString("accpet_question_count");
		data.amount = object.getString("amount");
		data.close_time = object.getString("close_time");
		data.create_time = object.getString("create_time");
		data.day = object.getString("day");
		data.evaluation_id = object.getString("evaluation_id");
		data.expert_birthday = object.getString("expert_birthday");
		data.expert_ensure_time = object.getString("expert_ensure_time");
		// The gender field is filled from the user_gender key, not from a key named gender.
		data.gender = object.getString("user_gender");
		data.expert_hearder_img = object.getString("expert_hearder_img");
		data.expert_id = object.getString("expert_id");
		data.expert_mental_service_id = object.getString("expert_mental_service_id");
		data.expert_real_name = object.getString("expert_real_name");
		data.expert_tags = object.getString("expert_tags");
		data.expire_time = object.getString("expire_time");
		data.flow_num = object.getString("flow_num");
		data.header_img = object.getString("header_img");
		data.id = object.getString("id");
		data.nickname = object.getString("nickname");
		data.phone = object.getString("phone");
		data.phone_times = object.getString("phone_times");
		data.speciality = object.getString("speciality");
		data.state = object.getString("state");
		data.times = object.getString("times");
		data.user_ensure_time = object.getString("user_ensure_time");
		data.user_id = object.getString("user_id");
		data.user_message = object.getString("user_message");
		data.username = object.getString("username");
		data.stateStr = object.getString("stateStr");
		return data;
	}
}
