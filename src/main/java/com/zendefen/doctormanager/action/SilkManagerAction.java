/*
 * Builds the getAttentionPatientList request used by SilkManagerActivity, with auth_id and a
 * paging window.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class SilkManagerAction extends Action{
	public SilkManagerAction(String auth_id, String firstIndex, String lastIndex) {
		 try {
			objectJson.put("actionName", "com.xlspa.service.mc.PatientManagerService$getAttentionPatientList");
			JSONObject parameters = new JSONObject();
			parameters.put("auth_id", auth_id);
			// The window arrives already as strings. SilkManagerActivity sends "1" and "10" first,
			// then "11" and "20" after one load-more.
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
