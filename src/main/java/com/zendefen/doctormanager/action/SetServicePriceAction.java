/*
 * Builds a request that updates the price of one expert mental service. price is sent as a string,
 * unparsed, with auth_id and expertMentalServiceId, so the caller decides its exact format.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SetServicePriceAction extends Action {

	public SetServicePriceAction( String auth_id,String expertMentalServiceId,String price) {
		super();
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.MentalServiceService$updateExpertMentalServicePrice");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			parameters.put("expertMentalServiceId", expertMentalServiceId);
			parameters.put("price", price);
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
