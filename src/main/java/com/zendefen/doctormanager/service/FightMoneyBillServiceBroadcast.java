/*
 * Fetches money bills in the background and raises a launcher notification when the server returns
 * any. A broadcast starts the fetch only if the shared "open" preference allows it and this
 * package's class is not the top activity. onReceive stores the Context in a field, and
 * getMoneyBillData, getResult and isRunningForeground all read that field, so onReceive must run
 * before any of them. The network reply comes back through the NetObserver callback getResult.
 * rePost and notifyError do nothing, so a failed request leaves no trace here.
 */
package com.zendefen.doctormanager.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.GetMoneyBillAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.NetManager;
import com.zendefen.doctormanager.net.NetObserver;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetMoneyBillResponse;
import com.zendefen.doctormanager.zero.WelcomeActivity;

import java.util.List;

public class FightMoneyBillServiceBroadcast extends BroadcastReceiver implements NetObserver
{
	//--------------------------------------过场广播定义-----------------------------
	// For divide.
	private static final String DIVIDE_RESULT = "com.zendefen.doctormanager.service.DIVIDE";
	
	/**
	 * Replaced on every onReceive and read later by the network callback; it is null until the
	 * first broadcast has arrived.
	 */
	private Context context;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		this.context = context;
		
		SharedPreferences pref = context.getSharedPreferences("sp_for_all", Context.MODE_PRIVATE);
		// The default is true, so a device with no stored value still fetches bills.
		boolean isOpen = pref.getBoolean("open", true);
		
		//处理过场广播(如果程序在后台运行,才进行广播的接收处理)
		if (action.equals(DIVIDE_RESULT) && isOpen && !isRunningForeground())
		{
			// Asks for entries 1 through 10; getMoneyBillData turns both indices into strings for
			// the action.
			getMoneyBillData(1, 10);//获取赏金单数据
		}
	}
	
	/**
	 * 获得赏金单数据(新数据)
	 */
	private void getMoneyBillData(int firstIndex,int lastIndex)
	{
		NetManager netManager = NetManager.getManager();
		GetMoneyBillAction action = new GetMoneyBillAction(String.valueOf(firstIndex),String.valueOf(lastIndex));
		GetMoneyBillResponse response = new GetMoneyBillResponse();
		// The type must match the case in getResult, which routes the reply back here.
		Request request = new Request(action, response, Const.GET_MONEY_BILL);
		// The receiver itself is the observer, so the reply is delivered to getResult below with
		// the same context.
		netManager.excute(request, this,context);
	}

	@Override
	public void getResult(Request request)
	{
		int  type = request.getType();
		switch (type)
		{
			case Const.GET_MONEY_BILL://获得赏金单列表
			{
				GetMoneyBillResponse response = (GetMoneyBillResponse)request.getResponse();
				// A null or empty list ends here with no notification.
				if (null != response.getMoneyBillList && response.getMoneyBillList.size() > 0)//当且仅当请求到新的赏金单的时候发出通知
				{
					NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification(R.drawable.ic_launcher, "\u5fc3\u7406\u5e2e\u5e2e\u5e2e", System.currentTimeMillis());
					//点击后自动清除该通知
					notification.flags = Notification.FLAG_AUTO_CANCEL;

					notification.defaults |= Notification.DEFAULT_SOUND;// 声音
					
					// Foreground is tested again when the reply arrives, so nothing is posted if
					// the app came forward while the request was pending.
					if (!isRunningForeground())//若程序不在前台则发送通知
					{
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setClass(context, WelcomeActivity.class);
						// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
						// non-activity context. Together with MAIN/LAUNCHER and
						// RESET_TASK_IF_NEEDED, a tap behaves like opening the app from the
						// launcher.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);// 设置程序启动模式
						// R.string.app_name serves as both the PendingIntent request code and the
						// notification id. Each new notification therefore replaces the last one
						// instead of stacking, and FLAG_UPDATE_CURRENT refreshes the existing
						// PendingIntent.
						PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name, intent,PendingIntent.FLAG_UPDATE_CURRENT);
						notification.setLatestEventInfo(context, "\u5fc3\u7406\u5e2e\u5e2e\u5e2e", "\u70b9\u51fb\u5373\u53ef\u62a2\u5355", pendingIntent);
						nm.notify(R.string.app_name, notification);
					}
				}
				break;
			}

			default:
				break;
		}
	}

	@Override
	public void rePost(Request request)
	{
	}

	@Override
	public void notifyError(int type, int webCode, String webMessage)
	{
	}
	
	/** 
	 * 判断程序是否处理前台 
	 *
	 * @return
	 */  
	public boolean isRunningForeground() 
	{  
	    boolean isForeGround =false;  
	    String packageName=getPackageName(context);  
	    String topActivityClassName=getTopActivityName(context);  
	    System.out.println("packageName="+packageName+",topActivityClassName="+topActivityClassName);  
	    // Both names must be non-null. A top activity from another app, whose class name does not
	    // start with this package name, counts as background.
	    if (packageName!=null && topActivityClassName!=null && topActivityClassName.startsWith(packageName)) {  
	        System.out.println("---> isRunningForeGround");  
	        isForeGround=true;  
	    } else {  
	        System.out.println("---> isRunningBackGround");  
	    }  
	    return isForeGround;  
	} 

	/**
	 * 获取栈顶功能的class名称
	 * 
	 * @param context
	 * @return
	 */
	public String getTopActivityName(Context context)
	{
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// Only the most recent task is requested, so its top activity alone decides the result.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null)
		{
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}

	/**
	 * 获取程序包名
	 * 
	 * @param context
	 * @return
	 */
	public String getPackageName(Context context)
	{
		return context.getPackageName();
	}
}
