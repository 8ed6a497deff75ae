/*
 * Builds a request for a care record by myCareId, stored in the inherited objectJson as an
 * actionName string plus a parameters object holding that one key.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class AskForWhoAction extends Action {
	public AskForWhoAction(String myCareId){
		try {
			objectJson.put("actionName","com.xlspa.service.mc.UserService$getMyCareById");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("myCareId", myCareId);
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			// A JSONException is only printed, so the object still exists with whatever keys were
			// set before it.
			e.printStackTrace();
		}
	}
	@Override
	public String getAddress() {
		return "";
	}

}
