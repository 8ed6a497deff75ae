/*
 * Uploads a local file. The constructor stores the file path and adds four key-value pairs to the
 * inherited keyValue list, and no objectJson is built. postToService is overridden so the request
 * goes through HttpEngine.upload with that path and list.
 */
package com.zendefen.doctormanager.action;

import com.zendefen.doctormanager.net.Action;
import com.zendefen.doctormanager.net.HttpEngine;

public class UploadAction extends Action {
	/**
	 * Kept only for postToService; the constructor does not check that the path exists.
	 */
	private String filePathString;

	public UploadAction(String filePathString, String type) {
		super();
		this.filePathString = filePathString;
		HttpEngine.KeyValue keyValue1 = new HttpEngine.KeyValue("te_method",
				"uploadFile");
		HttpEngine.KeyValue keyValue2 = new HttpEngine.KeyValue("te_version",
				"v1.0");
		HttpEngine.KeyValue keyValue3 = new HttpEngine.KeyValue("file_type",
				type);
		HttpEngine.KeyValue keyValue4 = new HttpEngine.KeyValue("enctype",
				"multipart/form-data");
		// The pairs are added as file_type, te_version, te_method, enctype, which differs from the
		// order they were created in. Only file_type varies per call.
		keyValue.add(keyValue3);
		keyValue.add(keyValue2);
		keyValue.add(keyValue1);
		keyValue.add(keyValue4);
	}

	@Override
	public String postToService() {
		// The endpoint is fixed here rather than taken from getAddress. The returned string is
		// whatever HttpEngine.upload gives back.
		return HttpEngine.upload(filePathString, "http://203.0.113.10:8088/ServiceServlet", keyValue);
	}

	@Override
	public String getAddress() {
		return "";
	}

}
