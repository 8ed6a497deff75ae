/*
 * Runs a Request's Action on a pooled background thread, parses the reply into the Request's
 * Response, and reports back on the main thread: getResult with the same Request on success, or
 * notifyError with its type and an error code.
 */
package com.zendefen.doctormanager.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求的管理类：在后台线程发送请求，在主线程回调结果
 */
public class NetManager {
	/**
	 * Created on the first getManager call; the method is synchronized so only one instance is
	 * made.
	 */
	private static NetManager manager;
	private ExecutorService executor = Executors.newCachedThreadPool();
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized NetManager getManager() {
		if (manager == null) {
			manager = new NetManager();
		}
		return manager;
	}

	public void excute(final Request request, final NetObserver observer, Context context) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = request.getAction().postToService();
				// A null reply is reported as no network.
				if (body == null) {
					error(observer, request.getType(), Const.NO_NETWORK, "无网络连接");
					return;
				}
				try {
					Response response = request.getResponse();
					response.responseJson = new JSONObject(body);
					response.jsonToObject();
				} catch (Exception e) {
					error(observer, request.getType(), Const.SERVER_DATA_FORMAT_ERROR, "服务器数据格式错误");
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						observer.getResult(request);
					}
				});
			}
		});
	}

	private void error(final NetObserver observer, final int type, final int errorCode, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				observer.notifyError(type, errorCode, msg);
			}
		});
	}
}
