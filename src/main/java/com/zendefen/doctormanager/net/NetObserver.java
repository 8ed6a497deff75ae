/*
 * Callbacks through which NetManager reports each Request's outcome.
 */
package com.zendefen.doctormanager.net;

/**
 * 网络请求结果的回调，都在主线程调用
 */
public interface NetObserver {
	void getResult(Request request);

	void notifyError(int type, int errorCode, String msg);

	void rePost(Request request);
}
