/*
 * Stand-in for the EaseMob IM SDK's EMChat: it only records that the app has started.
 */
package com.easemob.chat;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void setAppInited() {
		appInited = true;
	}

	public boolean isAppInited() {
		return appInited;
	}
}
