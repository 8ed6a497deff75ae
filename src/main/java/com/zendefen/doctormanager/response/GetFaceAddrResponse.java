/*
 * Turns the reply into a list of FaceAddr. Code and msg come from "data". On code "0", each entry
 * of "booking_addr_list" is unwrapped from its "booking_addr" object into id and addr.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.FaceAddr;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取面诊地址列表返回数据
 */
public class GetFaceAddrResponse extends Response{
	public String code;
	public String msg;
	public List<FaceAddr> faceAddrList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		// faceAddrList is built only on code "0" and stays null for any other code, so check code
		// before reading the list.
		if ("0".equals(code)) {
			JSONArray jsonArray = jsonObject.optJSONArray("booking_addr_list");
			int length = jsonArray.length();
			faceAddrList = new ArrayList<FaceAddr>();
			for (int i = 0; i< length; i++) {
				FaceAddr faceAddr = new FaceAddr();
				JSONObject obj = jsonArray.optJSONObject(i);
				// Each array item holds its fields one level down, under "booking_addr"; a missing
				// id reads as 0 and a missing addr as an empty string.
				obj = obj.optJSONObject("booking_addr");
				faceAddr.id = obj.optInt("id");
				faceAddr.addr = obj.optString("addr");
				faceAddrList.add(faceAddr);
			}
		}
	}
}
