/*
 * Builds a request for an expert's messages between two indexes; expertId, firstIndex and
 * lastIndex go into a parameters object beside the actionName in the inherited objectJson.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVoiceListAction extends Action{

	public GetVoiceListAction(String expertId, String firstIndex, String lastIndex) {
		try {
			objectJson.put("actionName","com.xlspa.service.mc.MessageService$expertGetMessages");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("expertId", expertId);
			// The indexes are the caller's strings as given; nothing here checks their order or
			// range.
			jsonObject.put("firstIndex", firstIndex);
			jsonObject.put("lastIndex", lastIndex);
			objectJson.put("parameters", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAddress() {
		return "";
	}

}
