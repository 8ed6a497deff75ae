/*
 * An exception thrown from jsonToObject makes NetManager report a data-format error instead of
 * calling getResult.
 */
package com.zendefen.doctormanager.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回结果的基类，NetManager把返回的json放进responseJson后调用jsonToObject解析
 */
public abstract class Response {
	protected JSONObject responseJson;

	protected abstract void jsonToObject() throws JSONException;
}
