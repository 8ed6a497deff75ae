/*
 * Turns a page of booking appointments into LineData rows. jsonToObject reads code and msg from
 * "data". Only when code is 0 does it read is_end and walk booking_appointment_list, passing each
 * entry's booking_appointment object to getLineData and appending the row to datas.
 */
package com.zendefen.doctormanager.three.response;

import com.zendefen.doctormanager.net.Response;
import com.zendefen.doctormanager.three.data.LineData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineFragmentResponse extends Response {
	public int code;
	public String msg;
	public boolean is_end;
	public List<LineData> datas = new ArrayList<LineData>();

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.optJSONObject("data");
		code = object.getInt("code");
		msg = object.getString("msg");
		// On a non-zero code, datas stays empty and is_end keeps its default false.
		if (code == 0) {
			is_end = object.getBoolean("is_end");
			JSONArray array = object.optJSONArray("booking_appointment_list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject objectSon = array.getJSONObject(i);
				object = objectSon.optJSONObject("booking_appointment");
				datas.add(getLineData(object));
			}
		}
	}

	/**
	 * Copies twenty-eight string fields of one appointment into a new LineData. Keys are matched
	 * exactly against the payload, so editing any key string loses that field. A missing key
	 * throws JSONException and ends the parse.
	 */
	public LineData getLineData(JSONObject object) throws JSONException {
		LineData data = new LineData();
		data.accpet_time = object.getString("accpet_time");
		data.addr = object.getString("addr");
		data.age = object.getString("age");
		data.amount = object.getString("amount");
		data.book_time = object.getString("book_time");
		data.close_time = object.getString("close_time");
		data.create_time = object.getString("create_time");
		data.day = object.getString("day");
		data.description = object.getString("description");
		data.evaluation_id = object.getString("evaluation_id");
		data.expert_ensure_time = object.getString("expert_ensure_time");
		data.expert_id = object.getString("expert_id");
		data.expert_mental_service_id = object.getString("expert_mental_service_id");
		data.expire_time = object.getString("expire_time");
		data.flow_num = object.getString("flow_num");
		data.gender = object.getString("gender");
		data.id = object.getString("id");
		data.mark = object.getString("mark");
		data.mobile = object.getString("mobile");
		data.nickname = object.getString("nickname");
		data.pics = object.getString("pics");
		data.state = object.getString("state");
		data.times = object.getString("times");
		data.user_ensure_time = object.getString("user_ensure_time");
		data.user_hearder_img = object.getString("user_hearder_img");
		data.user_id = object.getString("user_id");
		data.username = object.getString("username");
		data.stateStr = object.getString("stateStr");
		return data;
	}
}
