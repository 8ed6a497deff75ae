/*
 * Reads code and msg from the "data" object, then adds the service_name of each entry's
 * service_item to list and keeps nothing else. The array is read whatever the code is, so it must
 * be present even when code is not 0.
 */
package com.zendefen.doctormanager.three.response;

import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorServiceResponse extends Response {
	public int code;
	public String msg;
	public List<String> list = new ArrayList<String>();

	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject object = responseJson.getJSONObject("data");
		code = object.getInt("code");
		msg = object.getString("msg");
		JSONArray array = object.getJSONArray("service_item_list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject objectSon = array.getJSONObject(i);
			list.add(objectSon.getJSONObject("service_item").getString("service_name"));
		}
	}

}
