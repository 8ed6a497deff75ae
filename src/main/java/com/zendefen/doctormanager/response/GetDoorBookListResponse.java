/*
 * Turns a door-booking list reply into TelBook objects. When code is "0", each element of
 * booking_appointment_list is unwrapped from its booking_appointment object and copied field by
 * field, in array order. For any other code, only code and msg are set.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.TelBook;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取上门预约列表*/
public class GetDoorBookListResponse extends Response {
	public String code;
	public String msg;
	/**
	 * Stays null unless code is "0"; it then holds one TelBook per array element, so an empty
	 * array gives an empty list.
	 */
	public List<TelBook> getTelBookList;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONArray jSONArray = jsonObject
					.optJSONArray("booking_appointment_list");
			int totalNum = jSONArray.length();
			getTelBookList = new ArrayList<TelBook>();
			for (int i = 0; i < totalNum; i++) {
				TelBook telBook = new TelBook();
				JSONObject childJsonObject = jSONArray.optJSONObject(i)
						.optJSONObject("booking_appointment");
				telBook.id = childJsonObject.optInt("id");
				telBook.amount = childJsonObject.optInt("amount");
				// The avatar here comes from the key user_hearder_img, not from header_img as in
				// the phone list.
				telBook.header_img = childJsonObject
						.optString("user_hearder_img");
				telBook.nickname = childJsonObject.optString("nickname");
				telBook.state = childJsonObject.optInt("state");
				// Each has() guard leaves the field null when its key is absent, whereas optString
				// alone would store an empty string.
				if (childJsonObject.has("mobile")) {
					telBook.mobile = childJsonObject.optString("mobile");
				}
				if (childJsonObject.has("create_time")) {
					telBook.create_time = childJsonObject
							.optString("create_time");
				}
				if (childJsonObject.has("description")) {
					telBook.description = childJsonObject
							.optString("description");
				}
				if (childJsonObject.has("addr")) {
					telBook.addr = childJsonObject.optString("addr");
				}
				if (childJsonObject.has("book_time")) {
					telBook.book_time = childJsonObject.optString("book_time");
				}
				getTelBookList.add(telBook);
			}
		}
	}
}
