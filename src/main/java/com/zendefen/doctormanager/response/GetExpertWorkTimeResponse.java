/*
 * Reads two work-time strings as raw text from the "data" object of the inherited responseJson,
 * along with code and msg. The two strings are copied only when code is the string "0".
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取看门工作时间返回数据
 */
public class GetExpertWorkTimeResponse extends Response{
	public String code;
	public String msg;
	public String work_times;
	public String be_booking_work_times;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		// Any other code, or a missing one (optString gives an empty string), leaves work_times
		// and be_booking_work_times null.
		if ("0".equals(code)) {
			work_times = jsonObject.optString("work_times");
			be_booking_work_times = jsonObject.optString("be_booking_work_times");
		}
	}
}
