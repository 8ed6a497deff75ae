/*
 * Builds a list of Qu. Code and msg come from "data". On code "0", each "district_list" entry
 * gives a district_name and an id.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.Qu;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取区返回数据
 */
public class GetQuResponse extends Response{
	public String code;
	public String msg;
	public List<Qu> quList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");//"data"
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			// Fetches "data" again and gets the same object already held, so the list is read at
			// the same level as code; entries here are read directly, not from an inner wrapper
			// object.
			jsonObject = responseJson.optJSONObject("data");
			quList = new ArrayList<Qu>();
			JSONArray jsonArray = jsonObject.optJSONArray("district_list");
			int length = jsonArray.length();
			for (int i = 0; i< length; i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				Qu qu = new Qu();
				qu.district_name = obj.optString("district_name");
				qu.id = obj.optInt("id");
				quList.add(qu);
			}
		}
	}
}
