/*
 * Parses a paged list into ServicePeople items. Code and msg come from "data". On code "0",
 * total_record is stored and each "service_user_list" entry is unwrapped from its "service_user"
 * object. For other codes the list stays null and total_record stays 0.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.ServicePeople;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取私人医生返回数据
 */
public class GetServicePeopleResponse extends Response{
	
	public String code;
	public String msg;
	/**
	 * Server-reported total, read apart from the array, so it is not tied to the size of
	 * servicePeopleList.
	 */
	public int total_record = 0;
	public List<ServicePeople> servicePeopleList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			total_record = jsonObject.optInt("total_record");
			JSONArray jsonArray = jsonObject.optJSONArray("service_user_list");
			int length = jsonArray.length();
			servicePeopleList = new ArrayList<ServicePeople>();
			for (int i = 0; i< length; i++) {
				ServicePeople servicePeople = new ServicePeople();
				JSONObject obj = jsonArray.optJSONObject(i);
				obj = obj.optJSONObject("service_user");
				// gender and user_id go through optInt and read 0 when absent; the remaining
				// fields are strings that read empty.
				servicePeople.des = obj.optString("des");
				servicePeople.gender = obj.optInt("gender");
				servicePeople.nickname = obj.optString("nickname");
				servicePeople.header_img = obj.optString("header_img");
				servicePeople.create_time = obj.optString("create_time");
				servicePeople.user_id = obj.optInt("user_id");
				servicePeople.birthday = obj.optString("birthday");
				servicePeopleList.add(servicePeople);
			}
		}
	}
}
