/*
 * Base for one server request: a subclass gives its path via getAddress and fills objectJson, and
 * postToService posts that JSON to BASE plus the path and returns HttpEngine's reply.
 */
package com.zendefen.doctormanager.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class Action {
	public static final String IMG_BASE="http://203.0.113.10:8088";
	public static final String BASE_URL = "http://203.0.113.10:8088/ServiceServlet";
	public static final String BASE= "http://203.0.113.10:8088/ServiceServlet";
	public List<HttpEngine.KeyValue> keyValue;
	protected final String tag = getClass().getSimpleName();
	public String cookie;
	public String type;
	public JSONObject objectJson;
	/**
	 * New requests start as POST with no parameters, an empty JSON body and no cookie.
	 */
	public Action() {
		type = "POST";
		keyValue = new ArrayList<HttpEngine.KeyValue>();
		objectJson = new JSONObject();
		cookie = null;
	}
	
	public String postToService() {
		String url = BASE + getAddress();
		return HttpEngine.doJsonPost(url,objectJson.toString());
	}

	public abstract String getAddress();
}
