/*
 * Builds the request body for changing an expert's password. It is keyed by username rather than
 * auth_id, with the old and new passwords under old_pwd and new_pwd.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdAction extends Action {
	public ChangePwdAction(String username, String oldPassword, String newPassword){
		try {
			this.objectJson.put("actionName","com.xlspa.service.mc.ExpertService$updateExpertPwd");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", username);
            jsonObject.put("old_pwd", oldPassword);
            jsonObject.put("new_pwd", newPassword);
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
