/*
 * Runs a repeating timer on the main thread that broadcasts DIVIDE_ACTION within this app until
 * the service is destroyed.
 */
package com.zendefen.doctormanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 抢单提醒服务：每隔一段时间发一次DIVIDE广播，由FightMoneyBillServiceBroadcast去取新的赏金单。
 * 多次startService只会有一个定时。
 */
public class FightMoneyBillService extends Service {
	public static final String DIVIDE_ACTION = "com.zendefen.doctormanager.service.DIVIDE";
	/** 广播间隔，第一次也在一个间隔之后 */
	private static final long INTERVAL = 60 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Guards against a second timer when startService is called again.
	 */
	private boolean started = false;

	private final Runnable divideTask = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(DIVIDE_ACTION);
			// Limits delivery to receivers in this app's own package.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			// Reposting itself keeps the broadcast repeating every interval.
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!started) {
			started = true;
			handler.postDelayed(divideTask, INTERVAL);
		}
		// If the system kills and recreates the service, the new instance starts its timer again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(divideTask);
		super.onDestroy();
	}
}
