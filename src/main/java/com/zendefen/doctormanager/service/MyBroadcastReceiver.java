/*
 * Receives broadcasts and starts MarkService on every one of them; for connectivity changes it
 * also logs whether a network is available and, if so, its type name.
 */
package com.zendefen.doctormanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * @广播接收器
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent intent2 = new Intent(context, MarkService.class);  
		// Started on each broadcast whatever its action; MarkService reuses its worker on repeat
		// starts.
		context.startService(intent2.putExtra("num", 0));

		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			Log.d("mark", "网络状态已经改变");
			connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info=connectivityManager.getActiveNetworkInfo();
			// A null active network means there is none; isAvailable also rules out a network that
			// is present but cannot be used.
			if(info!=null && info.isAvailable())
			{
				String name=info.getTypeName();
				Log.d("mark", "当前网络名称："+name);
			}
			else
			{
				Log.d("mark", "没有可用网络");
			}

		}
	}
	public interface isAvailableFace{
		public void isNotify();
	}
}
