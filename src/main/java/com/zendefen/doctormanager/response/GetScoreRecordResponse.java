/*
 * Parses the "expertScoreRecordList" array into Score items on code "0". Each entry is unwrapped
 * from "expertScoreRecord", taking des, the integer score, and createTime as text.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.model.Score;
import com.zendefen.doctormanager.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取积分明细返回数据
 */
public class GetScoreRecordResponse extends Response{
	public String code;
	public String msg;
	public List<Score> scoreList;
	
	@Override
	protected void jsonToObject() throws JSONException {
		JSONObject jsonObject = responseJson.optJSONObject("data");
		code = jsonObject.optString("code");
		msg  = jsonObject.optString("msg");
		if ("0".equals(code)) {
			JSONArray jsonArray = jsonObject.optJSONArray("expertScoreRecordList");
			int length = jsonArray.length();
			// scoreList is created only after code is "0", so it stays null on other codes; it is
			// empty, not null, when the array has no entries.
			scoreList = new ArrayList<Score>();
			for (int i = 0; i< length; i++) {
				Score score = new Score();
				JSONObject obj = jsonArray.optJSONObject(i);
				obj = obj.optJSONObject("expertScoreRecord");
				score.des = obj.optString("des");
				score.score = obj.optInt("score");
				score.createTime = obj.optString("createTime");
				scoreList.add(score);
			}
		}
	}
}
