/*
 * Stand-in for the WeChat SDK's text content of a shared message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {
	public String text;

	public WXTextObject(String text) {
		this.text = text;
	}
}
