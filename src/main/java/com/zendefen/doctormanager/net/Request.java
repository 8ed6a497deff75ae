/*
 * Fields are set only in the constructor; NetManager sends through the Action, fills the Response,
 * and passes type to notifyError.
 */
package com.zendefen.doctormanager.net;

/**
 * 一次网络请求：要发送的Action、接收结果的Response和请求类型
 */
public class Request {
	private Action action;
	private Response response;
	private int type;

	public Request(Action action, Response response, int type) {
		this.action = action;
		this.response = response;
		this.type = type;
	}

	public Action getAction() {
		return action;
	}

	public Response getResponse() {
		return response;
	}

	public int getType() {
		return type;
	}
}
