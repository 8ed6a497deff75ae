/*
 * Builds the request body for a range of the expert's account records, bounded by firstIndex and
 * lastIndex.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountRecordAction extends Action {
	public GetAccountRecordAction(String auth_id, String firstIndex, String lastIndex){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.ExpertService$getExpertAccountRecord");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			jsonObject.put("firstIndex", firstIndex);
            // Both indexes are sent as the strings passed in. This class does no range check, so
            // keeping them consistent is up to the caller.
            jsonObject.put("lastIndex", lastIndex);
			objectJson.put("parameters", jsonObject);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}
}
