/*
 * Builds the same expert profile update as UpdateExpertInfoAction, with the same actionName and
 * keys, except that voiceMessage is always written. Every other field but auth_id is skipped when
 * it equals "". So the request can carry an empty voiceMessage while leaving the rest of an
 * otherwise empty profile out.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateExpertInfoAction2 extends Action {

	/**
	 * The argument order matches UpdateExpertInfoAction, except that this parameter is spelled
	 * professionAuth. Both classes send it under the key professionAuth, and a swap of same-typed
	 * arguments still compiles.
	 */
	public UpdateExpertInfoAction2( String auth_id, String expertType, String realName,
			String username, String mobile, String headerImg, String city,
			String gender, String birthday, String introduction,
			String speciality, String tags, String voiceMessage,
			String workPhone, String qq, String email, String address,
			String professionAuth, String school, String major,
			String degree, String idCardImg, String certificateName,
			String certificateNumber, String certificateImg,
			String professionAuthImg, String trainingAreaName,
			String trainingAreaImg, String workYears, String treatArea,String work) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.ExpertService$updateExpertInfo");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			
			// Same filter as the first class: "" is skipped, and null passes the check, but
			// org.json's put then removes the key, so it is not sent either.
			if(!("".equals(expertType)))
			{
				parameters.put("expertType", expertType);
			}
			if(!("".equals(realName)))
			{
				parameters.put("realName", realName);
			}
			if(!("".equals(username)))
			{
				parameters.put("username", username);
			}
			if(!("".equals(mobile)))
			{
				parameters.put("mobile", mobile);
			}
			if(!("".equals(headerImg)))
			{
				parameters.put("headerImg", headerImg);
			}
			if(!("".equals(city)))
			{
				parameters.put("city", city);
			}
			if(!("".equals(gender)))
			{
				parameters.put("gender", gender);
			}
			if(!("".equals(birthday)))
			{
				parameters.put("birthday", birthday);
			}
			if(!("".equals(introduction)))
			{
				parameters.put("introduction", introduction);
			}
			if(!("".equals(speciality)))
			{
				parameters.put("speciality", speciality);
			}
			if(!("".equals(tags)))
			{
				parameters.put("tags", tags);
			}
			// No empty check here: a voiceMessage of "" is sent as an empty string value, unlike
			// every other optional field. A null voiceMessage still ends up absent, because put
			// removes the key.
			parameters.put("voiceMessage", voiceMessage);
			
			if(!("".equals(workPhone)))
			{
				parameters.put("workPhone", workPhone);
			}
			if(!("".equals(qq)))
			{
				parameters.put("qq", qq);
			}
			if(!("".equals(email)))
			{
				parameters.put("email", email);
			}
			if(!("".equals(address)))
			{
				parameters.put("address", address);
			}
			if(!("".equals(professionAuth)))
			{
				parameters.put("professionAuth", professionAuth);
			}
			if(!("".equals(school)))
			{
				parameters.put("school", school);
			}
			if(!("".equals(major)))
			{
				parameters.put("major", major);
			}
			if(!("".equals(degree)))
			{
				parameters.put("degree", degree);
			}
			if(!("".equals(idCardImg)))
			{
				parameters.put("idCardImg", idCardImg);
			}
			if(!("".equals(certificateName)))
			{
				parameters.put("certificateName", certificateName);
			}
			if(!("".equals(certificateNumber)))
			{
				parameters.put("certificateNumber", certificateNumber);
			}
			if(!("".equals(certificateImg)))
			{
				parameters.put("certificateImg", certificateImg);
			}
			if(!("".equals(professionAuthImg)))
			{
				parameters.put("professionAuthImg", professionAuthImg);
			}
			if(!("".equals(trainingAreaName)))
			{
				parameters.put("trainingAreaName", trainingAreaName);
			}
			if(!("".equals(trainingAreaImg)))
			{
				parameters.put("trainingAreaImg", trainingAreaImg);
			}
			if(!("".equals(workYears)))
			{
				parameters.put("workYears", workYears);
			}
			if(!("".equals(treatArea)))
			{
				parameters.put("treatArea", treatArea);
			}
			if(!("".equals(work)))
			{
				parameters.put("work", work);
			}
			
			// parameters is attached last, so objectJson gets it only if every put above
			// succeeded.
			objectJson.put("parameters", parameters);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	@Override
	public String getAddress() {
		return "";
	}

}
