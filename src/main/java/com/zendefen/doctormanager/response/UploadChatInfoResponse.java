package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;

/**
 * Overrides the parsing hook with an empty body, so nothing is extracted from responseJson.
 */
public class UploadChatInfoResponse extends Response {

	@Override
	protected void jsonToObject() throws JSONException {
	}
}
