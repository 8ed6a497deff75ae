/*
 * Parses a user's personal profile from the data object with the throwing get accessors, so a
 * missing or mistyped field raises JSONException instead of taking a default. The code and msg are
 * read on every parse; only code 0 builds an IndividualData from userPersonalInfo. The helper
 * methods turn stored values into display text.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IndividualResponse extends Response
{

	public int code;
	public String msg;
	/**
	 * Stays null unless code is 0.
	 */
	public IndividualData data;

	@Override
	protected void jsonToObject() throws JSONException
	{
		JSONObject jsonObject = responseJson.getJSONObject("data");
		code = jsonObject.getInt("code");
		msg = jsonObject.getString("msg");
		if (code == 0)
		{
			data = new IndividualData();
			JSONObject iJsonObject = jsonObject.getJSONObject("userPersonalInfo");
			data.userState = iJsonObject.getString("userState");
			data.id = iJsonObject.getString("id");
			data.createTime = iJsonObject.getString("createTime");
			data.username = iJsonObject.getString("username");
			data.nickname = getNames(iJsonObject.getString("nickname"));
			data.gender = iJsonObject.getInt("gender");
			data.headerImg = iJsonObject.getString("headerImg");
			data.realName = iJsonObject.getString("realName");
			data.gold = iJsonObject.getInt("gold");
			data.userType = iJsonObject.getString("userType");
			data.mobile = iJsonObject.getString("mobile");
			data.nation = iJsonObject.getString("nation");
			data.birthday = iJsonObject.getString("birthday");
			data.marryed = iJsonObject.getInt("marryed");
			data.occupation = iJsonObject.getString("occupation");
			// The double from getDouble is boxed into the Double field.
			data.account_balance = iJsonObject.getDouble("account_balance");
		}
	}

	public String getNames(String str)
	{

		// Only the exact text null, the server's mark of an empty field, becomes an empty string.
		if (str.equals("null"))
		{
			return "";
		}
		return str;
	}

	/**
	 * Returns the unmarried label for 0 and the married label for any other value, negatives
	 * included.
	 */
	public String getMarryed(int marryed)
	{

		String str;
		if (marryed == 0)
		{
			str = "未婚";
		} else
		{
			str = "已婚";
		}
		return str;
	}

	/**
	 * 0 gives the female label; every other value, such as 1 or 2, gives the male label.
	 */
	public String getGender(int gender)
	{
		String str;
		if (gender == 0)
		{
			str = "女";

		} else
		{
			str = "男";
		}

		return str;
	}

	/**
	 * An inner, non-static class, so each instance keeps a reference to the response that created
	 * it.
	 */
	public class IndividualData
	{
		public String userState, id, createTime, username, nickname, realName,
				birthday, userType, mobile, headerImg, nation, occupation;
		public int gender, gold, marryed;
		public Double account_balance;
	}
}
