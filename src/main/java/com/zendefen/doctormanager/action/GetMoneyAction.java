/*
 * Fills the inherited objectJson with an ExpertService actionName and parameters for a
 * cash-extract record, built from six caller strings plus a constant userType.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyAction extends Action {

	public GetMoneyAction( String auth_id, String amount,
			String description,String cardId,String accountName,String exactType) {

		try {
			objectJson.put("actionName",
					"com.xlspa.service.mc.ExpertService$addExpertExtractCashRecord");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("auth_id", auth_id);
			// amount and the other arguments go in unchecked as strings, so any format or range
			// checking has to happen before construction; userType is always "2".
			jsonObject.put("amount", amount);
			jsonObject.put("description", description);
			jsonObject.put("userType", "2");
			jsonObject.put("cardId", cardId);
			jsonObject.put("accountName", accountName);
			jsonObject.put("exactType", exactType);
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
