/*
 * Builds a list of Sheng from "province_list". Code and msg come from "data". On code "0", each
 * entry's province_name and id are copied straight from the array item, without an inner wrapper
 * object.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.Sheng;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取省详细列表返回数据
 */
public class GetShengResponse extends Response{
	public String code;
	public String msg;
	public List<Sheng> shengList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			// Re-reads "data" from responseJson, yielding the same object as before; shengList is
			// created before the loop, so an empty array gives an empty list.
			jsonObject = responseJson.optJSONObject("data");
			shengList = new ArrayList<Sheng>();
			JSONArray jsonArray = jsonObject.optJSONArray("province_list");
			int length = jsonArray.length();
			for (int i = 0; i< length; i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				Sheng sheng = new Sheng();
				sheng.province_name = obj.optString("province_name");
				sheng.id = obj.optInt("id");
				shengList.add(sheng);
			}
		}
	}
}
