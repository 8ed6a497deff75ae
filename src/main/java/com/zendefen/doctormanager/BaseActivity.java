/*
 * Base screen for the app's activities. onCreate gives each subclass the shared NetManager, the
 * "sp_for_all" preferences with an editor, a progress dialog and analytics setup, and onResume and
 * onPause report page timing. It is also the NetObserver for its own requests, and getResult,
 * notifyError and rePost each close the progress dialog. Subclasses that override getResult call
 * super first and then switch on the request type.
 */
package com.zendefen.doctormanager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.NetManager;
import com.zendefen.doctormanager.net.NetObserver;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.view.MyProgressDialog;

public class BaseActivity extends Activity implements NetObserver {

	/**
	 * Preferences holding login values such as auth_id and expertId, which the subclasses read
	 * when building requests.
	 */
	public SharedPreferences spForAll;
	public SharedPreferences.Editor edForAll;
	public NetManager netManager;
	private MyProgressDialog myProgressDialog;
	private String Tag = getClass().getCanonicalName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netManager = NetManager.getManager();
		myProgressDialog = new MyProgressDialog(this);
		myProgressDialog.setMyCancelable(true);
		myProgressDialog.setMyTouchOutside(false);
		spForAll = getSharedPreferences("sp_for_all", MODE_PRIVATE);
		edForAll = spForAll.edit();
		umeng();
	}
	
	private void umeng(){
		
		// Debug mode makes the analytics SDK log its reporting, and updateOnlineConfig fetches the
		// app's online parameters.
		MobclickAgent.setDebugMode(true);
		// Automatic activity timing is off, so pages are reported only through
		// onPageStart/onPageEnd. Tag is the screen's own class name, so each screen reports as its
		// own page.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page and session calls are paired with those in onPause, so each resume has to be
		// matched by a pause for a duration to be counted.
		MobclickAgent.onPageStart(Tag);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Tag); 
		MobclickAgent.onPause(this);
	}
	
	public void showProgress(String message) {
		myProgressDialog.setMyMessage(message);
		myProgressDialog.myShow();
	}

	/**
	 * Same as the String version, but first resolves a string resource id.
	 */
	public void showProgress(int stringid) {
		myProgressDialog.setMyMessage(getString(stringid));
		myProgressDialog.myShow();
	}

	/**
	 * Changes the dialog text without showing the dialog.
	 */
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
		// Only NO_NETWORK gets a message. Other errors just close the dialog.
		switch (errorCode) {
		case Const.NO_NETWORK:
			Toast.makeText(BaseActivity.this, "无网络连接,请检查网络", Toast.LENGTH_SHORT).show();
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

}
