/*
 * Builds a list of Shi from "city_list". Code and msg come from "data". On code "0", each entry's
 * city_name and id are taken directly from the array item.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.Shi;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取市返回数据 
 */
public class GetShiResponse extends Response{
	public String code;
	public String msg;
	public List<Shi> shiList;
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			// Fetches the same "data" object again; shiList is allocated only on code "0", so any
			// other code leaves it null, and a missing id reads 0.
			jsonObject = responseJson.optJSONObject("data");
			shiList = new ArrayList<Shi>();
			JSONArray jsonArray = jsonObject.optJSONArray("city_list");
			int length = jsonArray.length();
			for (int i = 0; i< length; i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				Shi shi = new Shi();
				shi.city_name = obj.optString("city_name");
				shi.id = obj.optInt("id");
				shiList.add(shi);
			}
		}
		
	}
}
