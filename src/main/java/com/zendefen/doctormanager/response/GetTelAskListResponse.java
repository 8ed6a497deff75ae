/*
 * Builds TelBook entries from booking_phone_list when code is "0". Each element's booking_phone
 * object supplies amount, avatar, nickname, state, id and two times, copied in array order.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.TelBook;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTelAskListResponse extends Response {
	public String code;
	public String msg;
	/**
	 * Null unless code is "0"; an empty array gives an empty list.
	 */
	public List<TelBook> getTelBookList;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONArray jSONArray = jsonObject
					.optJSONArray("booking_phone_list");
			int totalNum = jSONArray.length();
			getTelBookList = new ArrayList<TelBook>();
			for (int i = 0; i < totalNum; i++) {
				TelBook telBook = new TelBook();
				JSONObject childJsonObject = jSONArray.optJSONObject(i)
						.optJSONObject("booking_phone");
				telBook.amount = childJsonObject.optInt("amount");
				// Uses the key header_img, unlike the door list's user_hearder_img.
				telBook.header_img = childJsonObject.optString("header_img");
				telBook.nickname = childJsonObject.optString("nickname");
				telBook.state = childJsonObject.optInt("state");
				telBook.id = childJsonObject.optInt("id");
				// Unlike the door list, these are read without has() checks, so absent keys become
				// empty strings instead of null.
				telBook.expire_time = childJsonObject.optString("expire_time");
				telBook.create_time = childJsonObject.optString("create_time");
				getTelBookList.add(telBook);
			}
		}
	}
}
