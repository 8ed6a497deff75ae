/*
 * Response for the account heartbeat request; jsonToObject reads nothing, so the reply body is not
 * parsed into any field.
 */
package com.zendefen.doctormanager.response;

import com.zendefen.doctormanager.net.Response;

import org.json.JSONException;

/**
 * @请求账号心跳的响应
 */
public class AccountHeartbeatResponse extends Response {

	@Override
	protected void jsonToObject() throws JSONException {
		
	}

}
