/*
 * Base class for the app's screens: onCreate sets up the shared network manager, a progress
 * dialog, the common preferences file and analytics, and subclasses call it before using those
 * fields. Network replies arrive through the NetObserver methods, and each of them closes the
 * progress dialog. A subclass that overrides getResult therefore calls super first and then
 * handles its own request type. A static list lets screens register themselves so exitApp can
 * finish them all at once.
 */
package com.zendefen.doctormanager.zero;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zendefen.doctormanager.action.GetOnlineAskNumAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.NetManager;
import com.zendefen.doctormanager.net.NetObserver;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetOnlineAskNumResponse;
import com.zendefen.doctormanager.view.MyProgressDialog;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity基类
 * 网络请求、进度框、Toast等公共的初始化都在这里
 * 定义了Activitys这个集合，通过addActivity添加，exitApp时遍历其中所有的activity，一次性结束
 */
public class BaseActivity extends Activity implements NetObserver {
	/**
	 * Static, so one list is shared by every subclass instance; entries stay until removeActivity
	 * is called.
	 */
	private static List<Activity> activitys = new LinkedList<Activity>();// 存储Activity的数据集合，用来退出程序
	/**
	 * The analytics page name is the screen's own class name, so each subclass reports its own page.
	 */
	private String Tag = getClass().getCanonicalName();
	public MyProgressDialog myProgressDialog;
	public SharedPreferences spForAll;//一个特别的sharedpreferences，可以在所有的activity中用到
	public SharedPreferences.Editor edForAll;//上面的sp的编辑器，sp用来获取值，ed用来存储值
	public NetManager netManager;//网络请求的类
	public Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netManager = NetManager.getManager();
		myProgressDialog = new MyProgressDialog(this);
		myProgressDialog
				.setMyCancelable(true);
		myProgressDialog
				.setMyTouchOutside(false);
		// BaseFragment opens the same file name, so screens and fragments share keys such as
		// auth_id.
		spForAll = getSharedPreferences("sp_for_all",
				Activity.MODE_PRIVATE);
		edForAll = spForAll.edit();
		umeng();
	}
	
	//友盟统计
	private void umeng() {
		MobclickAgent.setDebugMode(true);
		// Automatic activity timing is turned off because onResume and onPause report page start
		// and end by Tag themselves.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Tag);
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Tag);
		MobclickAgent.onPause(this);
	}

	/**
	 * 添加activity
	 */
	public void addActivity(Activity activity) {
		// The contains check keeps an activity from being added twice; when the list is empty the
		// activity is added directly.
		if (activitys != null && activitys.size() > 0) {
			if (!activitys.contains(activity)) {
				activitys.add(activity);
			}
		} else {
			activitys.add(activity);
		}
	}

	/**
	 * 移除activity
	 */
	public void removeActivity(Activity activity) {
		if (activitys != null && activitys.size() > 0) {
			activitys.remove(activity);
		}
	}

	/**
	 * 退出程序
	 */
	public void exitApp() {
		if (activitys != null && activitys.size() > 0) {
			// Finishes each registered activity in insertion order.
			for (Activity activity : activitys) {
				activity.finish();
			}
		}
	}
	//后台请求，获取网络咨询单的数量
	public void getOnlineAskNum2() {
		String auth_id = spForAll.getString("auth_id", "");
		GetOnlineAskNumAction action = new GetOnlineAskNumAction(auth_id, "");
		GetOnlineAskNumResponse response = new GetOnlineAskNumResponse();
		Request request = new Request(action, response,
				Const.GET_ONLINE_ASK_NUM);
		// The reply comes back to this activity's getResult with type GET_ONLINE_ASK_NUM; the base
		// version only closes the dialog.
		netManager.excute(request, this, this);
	}

	// 这些都是关于网络请求时，等待的圈圈的
	public void showProgress(String message) {
		myProgressDialog.setMyMessage(message);
		myProgressDialog.myShow();
	}

	public void showProgress(int stringid) {
		myProgressDialog.setMyMessage(this.getString(stringid));
		myProgressDialog.myShow();
	}

	public void setMessage(String message) {
		myProgressDialog.setMyMessage(message);
	}

	public void dismissProgress() {
		if (isShow()) {
			myProgressDialog.mydismiss();
		}
	}

	public boolean isShow() {
		return myProgressDialog.isShowing();
	}

	@Override
	public void getResult(Request request) {
		if (isShow()) {
			dismissProgress();
		}
	}

	@Override
	public void notifyError(int type, int errorCode, String errorMsg) {
		if (isShow()) {
			dismissProgress();
		}
		// Only NO_NETWORK shows a message; other errors just close the dialog.
		switch (errorCode) {
		case Const.NO_NETWORK:// 无网络连接
			showToast("无网络连接，请检查网络");
			break;
		default:
			break;
		}
	}

	@Override
	public void rePost(Request request) {
		if (isShow()) {
			dismissProgress();
		}
	}
	
	/**
	 * 显示通用Toast
	 * @param msg 信息
	 */
	public void showToast(String msg) {
		// One Toast is kept and reused, so a new message replaces the shown text instead of
		// queuing another toast.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 显示通用Toast
	 * @param stringid 信息的id
	 */
	public void showToast(int stringid) {
		if (toast == null) {
			toast = Toast.makeText(this, stringid, Toast.LENGTH_SHORT);
		} else {
			toast.setText(stringid);
		}
		toast.show();
	}
}
