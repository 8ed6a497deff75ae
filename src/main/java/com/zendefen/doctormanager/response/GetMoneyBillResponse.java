/*
 * Parses a paged list into GetMoneyBill items. Code and msg come from "data". On code "0" it
 * records total_record and walks "question_list", unwrapping each entry's "question" object. The
 * area string is cut down to its first segment before it is stored.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.GetMoneyBill;
import com.zendefen.doctormanager.net.Response;
import com.zendefen.doctormanager.net.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取悬赏订单列表
 */
public class GetMoneyBillResponse extends Response{
	public String code;
	public String msg;
	/**
	 * Count reported by the server; it is read apart from the array and is not checked against the
	 * size of getMoneyBillList.
	 */
	public int total_record = 0;
	public List<GetMoneyBill> getMoneyBillList;
	
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			total_record = jsonObject.optInt("total_record");
			JSONArray jsonArray = jsonObject.optJSONArray("question_list");
			int length = jsonArray.length();
			getMoneyBillList = new ArrayList<GetMoneyBill>();
			for (int i = 0; i< length; i++) {
				GetMoneyBill getMoneyBill = new GetMoneyBill();
				JSONObject obj = jsonArray.optJSONObject(i);
				obj = obj.optJSONObject("question");
				// Fields are copied one by one; optInt gives 0 and optString gives an empty string
				// for any missing key, so id, reward, gender and age read 0 when absent.
				getMoneyBill.id 						 = obj.optInt("id");
				getMoneyBill.description 		 = obj.optString("description");
				getMoneyBill.header_img 	 	 = obj.optString("header_img");
				getMoneyBill.nickname 			 = obj.optString("nickname");
				getMoneyBill.reward 				 = obj.optInt("reward");
				getMoneyBill.gender          = obj.optInt("gender");
				getMoneyBill.age 						 = obj.optInt("age");
				getMoneyBill.create_time     = obj.optString("create_time");
				
				// Area keeps only the part before the first "-", with every 省 and 市 removed:
				// "A省-B市" becomes "A". A value that is empty or has no "-" becomes "" rather than
				// the raw text.
				String str = obj.optString("area");
				if (!StringUtils.isEmpty(str) && str.contains("-")) {
					getMoneyBill.area = str.split("-")[0].replace("省", "").replace("市", "");
				} else {
					getMoneyBill.area            = "";
				}
				
				getMoneyBill.type_name       = obj.optString("type_name");
				getMoneyBillList.add(getMoneyBill);
			}
		}
	}
}
