/*
 * Parses a configuration list into PrivateService items. On code "0", each entry of
 * "private_doctor_config_list" is unwrapped from "private_doctor_config" and its des, id,
 * serviceId and status are copied. For any other code privateServiceList stays null.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.PrivateService;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私人医生个性化返回数据
 */
public class GetPrivateServiceResponse extends Response{
	
	public String code;
	public String msg;
	public List<PrivateService> privateServiceList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONArray jsonArray = jsonObject.optJSONArray("private_doctor_config_list");
			int length = jsonArray.length();
			privateServiceList = new ArrayList<PrivateService>();
			for (int i = 0; i< length; i++) {
				PrivateService privateService = new PrivateService();
				JSONObject obj = jsonArray.optJSONObject(i);
				// id and serviceId are separate keys read into separate fields; a missing int,
				// status included, reads 0 through optInt.
				obj = obj.optJSONObject("private_doctor_config");
				privateService.des = obj.optString("des");
				privateService.id = obj.optInt("id");
				privateService.serviceId = obj.optInt("serviceId");
				privateService.status = obj.optInt("status");
				privateServiceList.add(privateService);
			}
		}
	}
}
