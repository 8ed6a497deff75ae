/*
 * Parses the "extractCashRecordList" array into TiXian items, plus a totalAmount. On code "0",
 * totalAmount is read as a double and each entry is unwrapped from its "extractCashRecord" object.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.TiXian;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生提现记录
 */
public class GetTiXianRecordResponse extends Response{
	
	public String code;
	public String msg;
	public double totalAmount;
	public List<TiXian> tiXianList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			// optDouble gives NaN, not 0, when totalAmount is missing; on codes other than "0" the
			// field keeps its default 0.0.
			totalAmount = jsonObject.optDouble("totalAmount");
			JSONArray jsonArray = jsonObject.optJSONArray("extractCashRecordList");
			int length = jsonArray.length();
			tiXianList = new ArrayList<TiXian>();
			for (int i = 0; i< length; i++) {
				TiXian tiXian = new TiXian();
				JSONObject obj = jsonArray.optJSONObject(i);
				obj = obj.optJSONObject("extractCashRecord");
				tiXian.accountName = obj.optString("accountName");
				// amount likewise reads NaN when missing, while exactType reads 0 and the string
				// fields read empty.
				tiXian.amount = obj.optDouble("amount");
				tiXian.cardId = obj.optString("cardId");
				tiXian.createTime = obj.optString("createTime");
				tiXian.exactType = obj.optInt("exactType");
				tiXianList.add(tiXian);
			}
		}
	}
}
