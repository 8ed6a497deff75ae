/*
 * Builds SeriveInfo entries from mental_service_list when code is "0", unwrapping each element's
 * mental_service object; for other codes only code and msg are set.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.SeriveInfo;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetServiceInfoResponse extends Response {
	public String code;
	public String msg;
	/**
	 * Null unless code is "0"; it then holds one entry per array element, in order.
	 */
	public List<SeriveInfo> getServiceInfoList;

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONArray jSONArray = jsonObject.optJSONArray("mental_service_list");
			int totalNum = jSONArray.length();
			getServiceInfoList = new ArrayList<SeriveInfo>();
			for (int i = 0; i < totalNum; i++) {
				SeriveInfo serviceInfo = new SeriveInfo();
				// Missing id, des or serviceName keys become 0 or an empty string rather than
				// failing.
				JSONObject childJsonObject = jSONArray.optJSONObject(i).optJSONObject("mental_service");
				serviceInfo.id = childJsonObject.optInt("id");
				serviceInfo.des = childJsonObject.optString("des");
				serviceInfo.serviceName = childJsonObject.optString("serviceName");
				getServiceInfoList.add(serviceInfo);
			}
		}
	}

}
