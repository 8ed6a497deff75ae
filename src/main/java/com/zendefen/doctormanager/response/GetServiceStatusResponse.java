/*
 * Parses the "expertMentalServiceList" array into ServiceStatus items. Code and msg come from
 * "data". On code "0", every entry is unwrapped from "expertMentalService" and its counts, ids,
 * enable flag, prices and times are copied. getServiceStatusList stays null for any other code.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.ServiceStatus;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务列表返回数据
 */
public class GetServiceStatusResponse extends Response{
	public String code;
	public String msg;
	public List<ServiceStatus> getServiceStatusList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONArray jsonArray = jsonObject.optJSONArray("expertMentalServiceList");
			int length = jsonArray.length();
			getServiceStatusList = new ArrayList<ServiceStatus>();
			for (int i = 0; i< length; i++) {
				ServiceStatus serviceStatus = new ServiceStatus();
				JSONObject obj = jsonArray.optJSONObject(i);
				// obj is reassigned to the inner object while jsonObject keeps the outer one; ints
				// such as buyCount, enable and sId read 0 when missing.
				obj = obj.optJSONObject("expertMentalService");
				serviceStatus.buyCount 							  = obj.optInt("buyCount");
				serviceStatus.createTime 							= obj.optString("createTime");
				serviceStatus.enable 	 								= obj.optInt("enable");
				// expertId and expertMentalServiceId are separate keys and land in separate
				// fields.
				serviceStatus.expertId 							  = obj.optInt("expertId");
				serviceStatus.expertMentalServiceId 	= obj.optInt("expertMentalServiceId");
				// Both prices go through optDouble, so 9.9 stays 9.9, and are NaN when absent.
				serviceStatus.memberPrice 				    = obj.optDouble("memberPrice");
				serviceStatus.originalPrice 				  = obj.optDouble("originalPrice");
				serviceStatus.sId 										= obj.optInt("sId");
				// restTime is kept as raw text and is not parsed into a time value.
				serviceStatus.restTime                = obj.optString("restTime");
				getServiceStatusList.add(serviceStatus);
			}
		}
	}

}
