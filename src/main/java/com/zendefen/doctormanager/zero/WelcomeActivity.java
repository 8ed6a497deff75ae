/*
 * Runs the launch screen: it asks the server for the current app version, then either offers an
 * update or, after a two-second delay, routes the user by the saved auth_id and status. Server
 * replies come back through getResult, which dispatches on the request type. A status of 1 leads
 * to a second request for IM credentials, whose reply opens SplashActivity. Work done on the timer
 * thread hands its toasts to the handler. The chain ends in onActivityResult, which opens
 * MainTabActivity only when SplashActivity returns RESULT_OK.
 */
package com.zendefen.doctormanager.zero;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.CheckUpdateAction;
import com.zendefen.doctormanager.action.GetExpertImAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.CheckUpdateResponse;
import com.zendefen.doctormanager.response.GetExpertImResponse;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// The update check is the only request started here; all later navigation waits for its
		// reply in getResult.
		getCheckUpdate();

	}

	private void getCheckUpdate() {
		CheckUpdateAction action = new CheckUpdateAction();
		CheckUpdateResponse response = new CheckUpdateResponse();
		// request type 3868: update check
		Request request = new Request(action, response,
				Const.CHECK_UPDATE);
		netManager.excute(request, this, this);
	}

	private void showDialog(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("发现新版本，是否立即更新？");
		builder.setPositiveButton("立即更新",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only opens the link in a viewing app and does not call goToNextActivity,
						// so the welcome screen stays open.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(url)));
					}

				});
		builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining the update continues with the normal delayed routing.
				goToNextActivity();
			}
		});
		builder.show();
	}

	private void goToNextActivity() {
		// A Timer runs its task on its own background thread, not the main thread, which is why
		// toasts below go through the handler.
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				// The single task ends the timer's thread once it has run.
				timer.cancel();
				String auth_id = spForAll.getString("auth_id", "");
				int status = spForAll.getInt("status", -1);
				// A missing auth_id and a status never stored (the -1 default) both lead to login.
				if (StringUtils.isEmpty(auth_id) || status == -1) {
					startActivity(new Intent(WelcomeActivity.this,
							LoginActivity.class));
					WelcomeActivity.this.finish();
				} else {
					// Status 1 fetches IM credentials, 0 opens WaitActivity, 2 and 3 open
					// WaitCheckActivity with a toast, and any other value goes to login.
					if (status == 1) {
						getExpertIM();
					} else if (status == 0) {
						startActivity(new Intent(WelcomeActivity.this,
								WaitActivity.class));
						WelcomeActivity.this.finish();
					} else if (status == 2) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = "请完善您的资料";
						// The message is queued before this activity finishes, so the handler
						// still shows the toast afterwards.
						handler.sendMessage(msg);
						startActivity(new Intent(WelcomeActivity.this,
								WaitCheckActivity.class));
						WelcomeActivity.this.finish();
					} else if (status == 3) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = "审核不通过，请重新完善您的资料";
						handler.sendMessage(msg);
						startActivity(new Intent(WelcomeActivity.this,
								WaitCheckActivity.class));
						WelcomeActivity.this.finish();
					} else {
						startActivity(new Intent(WelcomeActivity.this,
								LoginActivity.class));
						WelcomeActivity.this.finish();
					}
				}

			}
		};
		// The 2000 ms delay keeps the welcome layout on screen for two seconds before routing.
		timer.schedule(timerTask, 2000);
	}

	private void getExpertIM() {
		String auth_id = spForAll.getString("auth_id", "");
		GetExpertImAction action = new GetExpertImAction(auth_id);
		GetExpertImResponse response = new GetExpertImResponse();
		// request type 3860: expert IM account
		Request request = new Request(action, response, Const.GET_EXPERT_IM);
		netManager.excute(request, this, this);
	}

	@Override
	public void getResult(Request r) {
		super.getResult(r);
		int type = r.getType();
		switch (type) {
		case Const.CHECK_UPDATE:
			CheckUpdateResponse updateResponse = (CheckUpdateResponse) r
					.getResponse();
			// Any code other than "0" skips the version comparison and routes straight on.
			if ("0".equals(updateResponse.code)) {
				String name = updateResponse.version;
				String url = updateResponse.app_url;
				String vStr = null;
				try {
					vStr = getVersionName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only string equality is tested: if the installed versionName is 1.2 and the
				// server reports 1.3, or even 1.1, the strings differ and the update dialog is
				// shown.
				if (!vStr.equals(name)) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = url;
					handler.sendMessage(msg);
				} else {
					goToNextActivity();
				}
			} else {
				goToNextActivity();
			}
			break;

		case Const.GET_EXPERT_IM:
			GetExpertImResponse imResponse = (GetExpertImResponse) r
					.getResponse();
			if (imResponse.code == 0) {
				// The IM credentials are stored in shared preferences before SplashActivity
				// starts, with each key committed separately.
				edForAll.putString("im_username", imResponse.username).commit();
				edForAll.putString("im_pwd", imResponse.pwd).commit();
				
				Intent intent = new Intent(this, SplashActivity.class);
				intent.putExtra("userId", "no");
				// onActivityResult checks for request code 0 before continuing to MainTabActivity.
				startActivityForResult(intent, 0);

			} else {
				// On failure, the server's message is shown and the user returns to login.
				showToast(imResponse.msg);
				startActivity(new Intent(this,
						LoginActivity.class));
				finish();
			}
			break;
		}
	}

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// Read from this app's own package info, so it is the version that is installed.
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * handleMessage runs there. A message with what 1 carries the update URL, and messages with
	 * what 2 or 3 carry toast text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showDialog(String.valueOf(msg.obj));
				break;
			case 2:
			case 3:
				showToast(String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as RESULT_CANCELED, leaves this activity open.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			startActivity(new Intent(WelcomeActivity.this,
					MainTabActivity.class));
			finish();
		}
	}

}
