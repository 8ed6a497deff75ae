/*
 * Parses a reply's data object into a status code and message. Only when code is the string 0 does
 * it also read the relationship, gender and age from the nested myCare object.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AskForWhoResponse extends Response
{
	public String code;
	public String msg;
	
	public String relationship;
	public int gender;
	public int age;
	
	@Override
	protected void jsonToObject() throws JSONException
	{
		JSONObject jo = responseJson.optJSONObject("data");
		code = jo.optString("code");
		msg = jo.optString("msg");
		// Any other code leaves relationship null and gender and age at 0.
		if ("0".equals(code))
		{
			JSONObject myCare = jo.optJSONObject("myCare");
			relationship = myCare.optString("relationship");
			gender = myCare.optInt("gender");
			age = myCare.optInt("age");
		}
	}

}
