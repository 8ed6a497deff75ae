/*
 * Settings-and-help screen that wires its rows to password change, about, feedback, an update
 * check, a switch stored under the "open" preference, and logout. The update check and logout each
 * send a Request through netManager, and both replies come back to getResult, which branches on
 * the request type. When a different version is found, getResult hands the download URL through
 * the handler to an update dialog. A completed logout clears the stored credentials, signs out of
 * the messaging SDK, and returns to WelcomeActivity.
 */
package com.zendefen.doctormanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.zendefen.doctormanager.action.CheckUpdateAction;
import com.zendefen.doctormanager.action.LoginOutAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.one.FilghtBillActivity;
import com.zendefen.doctormanager.response.CheckUpdateResponse;
import com.zendefen.doctormanager.response.LoginOutResponse;
import com.zendefen.doctormanager.service.FightMoneyBillService;
import com.zendefen.doctormanager.zero.BaseActivity;
import com.zendefen.doctormanager.zero.WelcomeActivity;

public class SetHelpActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Mirrors the "open" preference; onClick rereads the preference itself rather than trusting
	 * this copy.
	 */
	private boolean isOpen;
	private TextView openTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_help);
		findViewsInit();
	}

	private void findViewsInit() {
		// The preference defaults to true when it has never been written, so a fresh install
		// starts in the true state.
		isOpen = spForAll.getBoolean("open", true);
		((TextView) findViewById(R.id.tv_all_title)).setText("设置与帮助");
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.tv_set_help_change_pwd).setOnClickListener(this);
		findViewById(R.id.tv_set_help_about).setOnClickListener(this);
		findViewById(R.id.tv_set_help_feedback).setOnClickListener(this);
		findViewById(R.id.tv_set_help_update).setOnClickListener(this);
		findViewById(R.id.btn_set_help_loginout).setOnClickListener(this);
		openTextView = (TextView) findViewById(R.id.tv_set_help_set_open);
		// A true value shows off_pic and a false value shows on_pic; onClick uses the same
		// pairing, so change both places together.
		if (isOpen)
			openTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.off_pic, 0);
		else
			openTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.on_pic, 0);
		openTextView.setOnClickListener(this);
	}

	/** 退出登录 */
	private void loginOut() {
		String auth_id = spForAll.getString("auth_id", "");
		LoginOutAction action = new LoginOutAction(auth_id);
		LoginOutResponse response = new LoginOutResponse();
		// LOGIN_OUT is the key getResult switches on, so the two must change together.
		Request request = new Request(action, response, Const.LOGIN_OUT);
		netManager.excute(request, this, this);
		showProgress("正在退出登录，请稍候！");
	}

	/** 获取版本信息 */
	private void getCheckUpdate() {
		CheckUpdateAction action = new CheckUpdateAction();
		CheckUpdateResponse response = new CheckUpdateResponse();
		// CHECK_UPDATE must match its case in getResult.
		Request request = new Request(action, response, Const.CHECK_UPDATE);
		netManager.excute(request, this, this);
		showProgress("正在检查版本信息，请稍候！");
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case Const.LOGIN_OUT:
			// The three stored identity values are blanked before the messaging logout starts, so
			// they are cleared even if that logout never reports success.
			edForAll.putString("auth_id", "").commit();
			edForAll.putString("username", "").commit();
			edForAll.putString("expertId", "").commit();
			logoutIm();
			break;
		case Const.CHECK_UPDATE:
			CheckUpdateResponse checkResponse = (CheckUpdateResponse) request
					.getResponse();
			// Only code "0" is handled; any other code ends the branch with no message to the
			// user.
			if ("0".equals(checkResponse.code)) {
				String name = checkResponse.version;
				String url = checkResponse.app_url;
				String vStr = null;
				try {
					vStr = getVersionName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any string difference triggers the prompt, not only a higher version: installed
				// "1.2" against server "1.3" or "1.1" both show the dialog, while "1.2" against
				// "1.2" shows the toast.
				if (!vStr.equals(name)) {
					// The URL travels in msg.obj under what = 1, which is the only value
					// handleMessage acts on.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = url;
					handler.sendMessage(msg);
				} else {
					showToast("当前为最新版本");
				}
			}
			break;
		default:
			break;
		}
	}

	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it binds to the
	 * main thread's looper and handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showDialog(String.valueOf(msg.obj));
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The positive button opens the URL with ACTION_VIEW so the system picks an app to handle it;
	 * the neutral button has a null listener, which just closes the dialog.
	 */
	private void showDialog(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("发现新版本，是否立即更新？");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent updateIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(updateIntent);
			}
		});
		builder.setNeutralButton("以后再说", null);
		builder.show();
	}

	private void logoutIm() {
		// Touching outside the dialog does not close it, so it stays up while the SDK logout is in
		// flight.
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.Are_logged_out);// 正在退出登录
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DoctorManagerApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// runOnUiThread keeps the dialog dismissal and the navigation on the main thread,
				// whichever thread delivers the callback.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// 重新显示登陆页面
						Intent intent = new Intent(SetHelpActivity.this,
								WelcomeActivity.class);
						// CLEAR_TOP finishes the activities above an existing WelcomeActivity in
						// the task; this screen and FilghtBillActivity are also finished
						// explicitly.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						if (FilghtBillActivity.instance != null)
							FilghtBillActivity.instance.finish();

					}
				});

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_set_help_change_pwd:
			startActivity(new Intent(this, ChangePwdActivity.class));
			break;
		case R.id.tv_set_help_update:
			getCheckUpdate();
			break;
		case R.id.tv_set_help_set_open:
			// Rereads the preference so the toggle always acts on the stored value.
			isOpen = spForAll.getBoolean("open", true);
			if (isOpen) {
				// Switching from true stores false and broadcasts the DIVIDE action with cmd 0 to
				// any receiver registered for it.
				edForAll.putBoolean("open", false).commit();
				openTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.on_pic, 0);
				Intent intent = new Intent();
				intent.setAction("com.zendefen.doctormanager.service.DIVIDE");
				intent.putExtra("cmd", 0);
				sendBroadcast(intent);

			} else {
				// Switching from false stores true and starts FightMoneyBillService.
				edForAll.putBoolean("open", true).commit();
				openTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.off_pic, 0);
				startService(new Intent(this, FightMoneyBillService.class));
			}
			break;
		case R.id.tv_set_help_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.tv_set_help_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.btn_set_help_loginout:
			// Logout asks for confirmation first; loginOut runs only from the positive button.
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要退出登录吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									loginOut();// 退出登录
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			alertDialog.show();
			break;
		case R.id.iv_all_back:
			finish();
			break;
		}
	}

}
