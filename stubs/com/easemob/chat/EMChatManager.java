/*
 * Stand-in for the EaseMob IM SDK's chat manager. The IM service can't be had here: a login with
 * non-empty credentials connects, logout disconnects, and sent messages are kept in a list that
 * tests and the stand-in conversation screen read.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final List<EMMessage> sentMessages = new ArrayList<EMMessage>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void login(String username, String password, EMCallBack callBack) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callBack.onError(-1, "invalid user or password");
			return;
		}
		currentUser = username;
		callBack.onSuccess();
	}

	public synchronized void logout() {
		currentUser = null;
	}

	public synchronized boolean isConnected() {
		return currentUser != null;
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized void sendMessage(EMMessage message) throws EaseMobException {
		if (currentUser == null) {
			throw new EaseMobException("not logged in");
		}
		sentMessages.add(message);
	}

	public synchronized List<EMMessage> getSentMessages() {
		return new ArrayList<EMMessage>(sentMessages);
	}
}
