/*
 * Builds the getMyUsedPrivateDoctorUserList request with auth_id and a window from firstIndex to
 * lastIndex.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVipSilkAction extends Action{

	public GetVipSilkAction(String auth_id, String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName", "com.xlspa.service.mc.PrivateDoctorService$getMyUsedPrivateDoctorUserList");
			JSONObject parameters = new JSONObject();
			
			parameters.put("auth_id", auth_id);
			// VipSilkCenterActivity passes "1" and "100", so it fetches its whole list in one
			// request.
			parameters.put("firstIndex", firstIndex);
			parameters.put("lastIndex", lastIndex);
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
