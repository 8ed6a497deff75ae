/*
 * Keeps the running Application in a static field set in onCreate and reachable through
 * getInstance, plus an IM user name and password held in memory. logout ends the IM session,
 * clears both fields, then calls the callback's onSuccess if one was passed.
 */
package com.zendefen.doctormanager;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 应用：保存环信的用户名和密码，退出时登出环信
 */
public class DoctorManagerApplication extends Application {
	private static DoctorManagerApplication instance;
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static DoctorManagerApplication getInstance() {
		return instance;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 退出环信登录
	 */
	public void logout(EMCallBack callBack) {
		EMChatManager.getInstance().logout();
		setUserName(null);
		setPassword(null);
		if (callBack != null) {
			callBack.onSuccess();
		}
	}
}
