/*
 * Builds the getMentalServiceList request with a fixed window of "1" to "4" and no auth_id, so
 * every instance carries the same content.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetServiceInfoAction extends Action{
 
	public GetServiceInfoAction(){
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.MentalServiceService$getMentalServiceList");
			JSONObject parameters = new JSONObject();
			parameters.put("firstIndex", "1");
			parameters.put("lastIndex", "4");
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
