/*
 * Parses a paged list into Funs items. Code and msg come from "data". On code "0" it stores
 * total_record and reads every entry of "expert_attention_list", each unwrapped from its
 * "expert_attention" object. funsList and total_record stay null and 0 for other codes.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.Funs;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应粉丝列表
 */
public class GetMyFunsResponse extends Response {

	public String code;
	public String msg;
	public int total_record = 0;
	public List<Funs> funsList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			total_record = jsonObject.optInt("total_record");
			JSONArray jsonArray = jsonObject.optJSONArray("expert_attention_list");
			int length = jsonArray.length();
			funsList = new ArrayList<Funs>();
			for (int i = 0; i< length; i++) {
				Funs funs = new Funs();
				JSONObject obj = jsonArray.optJSONObject(i);
				// Each array item holds its fields one level down; age and birthday are both
				// copied as sent, and missing ints such as gender or user_id read 0.
				obj = obj.optJSONObject("expert_attention");
				funs.tag 							= obj.optString("tag");
				funs.gender 					= obj.optInt("gender");
				funs.nickname 				= obj.optString("nickname");
				funs.age 					    = obj.optInt("age");
				funs.user_header_img 	= obj.optString("user_header_img");
				funs.user_id 					= obj.optInt("user_id");
				funs.birthday         = obj.optString("birthday");
				funsList.add(funs);
			}
		}
	}

}
