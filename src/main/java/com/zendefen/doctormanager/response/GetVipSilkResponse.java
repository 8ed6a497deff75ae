/*
 * Builds SilkManager entries from user_list when code is "0", unwrapping each element's user_info
 * object in array order. For any other code, only code and msg are set and the list stays null.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.SilkManager;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取VIP秒约粉丝列表*/
public class GetVipSilkResponse extends Response {
	public String code;
	public String msg;
	/**
	 * Null unless code is "0"; an empty user_list gives an empty list.
	 */
	public List<SilkManager> silkManagerList;
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONArray jSONArray = jsonObject.optJSONArray("user_list");
			int totalNum = jSONArray.length();
			silkManagerList=new ArrayList<SilkManager>();
			for (int i = 0; i < totalNum; i++) {
				SilkManager silkManager = new SilkManager();
				JSONObject childJsonObject = jSONArray.optJSONObject(i).optJSONObject("user_info");
				// remarks is not read here, so it stays null on these entries.
				silkManager.gender = childJsonObject.optInt("gender");
				silkManager.nickname = childJsonObject.optString("nickname");
				silkManager.userId = childJsonObject.optInt("user_id");
				silkManager.header_img = childJsonObject.optString("header_img");
				silkManager.id=childJsonObject.optInt("id");
				silkManager.username=childJsonObject.optString("username");
				// Read as a long, whereas TelBook keeps its expire_time as a string.
				silkManager.expire_time=childJsonObject.optLong("expire_time");
				silkManager.user_mobile=childJsonObject.optString("user_mobile");
				silkManagerList.add(silkManager);
			}
		}
	}
}
