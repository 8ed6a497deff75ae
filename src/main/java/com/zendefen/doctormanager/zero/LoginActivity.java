/*
 * Signs an expert in with username and password, caches the returned profile in shared preferences
 * and routes by review status. Only an approved account (status 1) goes on to fetch chat
 * credentials. Those credentials are saved and SplashActivity is started for a result; only a
 * RESULT_OK answer to REQ_LOGIN opens MainTabActivity and closes this screen. Every other status
 * opens a waiting or profile screen instead and finishes.
 */
package com.zendefen.doctormanager.zero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.GetExpertImAction;
import com.zendefen.doctormanager.action.LoginAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.GetExpertImResponse;
import com.zendefen.doctormanager.response.LoginResponse;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText userNameEditText;
	private EditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		findViewsInit();
	}
	
	private void findViewsInit(){
		
		addActivity(this);
		
		userNameEditText = (EditText) findViewById(R.id.et_login_username);
		passwordEditText = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_login_regist).setOnClickListener(this);
		findViewById(R.id.tv_login_forget).setOnClickListener(this);
	}
	
	//登陆
	private void login(){
		String userNameStr = userNameEditText.getText().toString();
		String passwordStr = passwordEditText.getText().toString();
		
		// The username is checked before the password, so with both fields empty only the username
		// prompt appears and nothing is sent.
		if (StringUtils.isEmpty(userNameStr)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(passwordStr)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			LoginAction action = new LoginAction(userNameStr, passwordStr);
			LoginResponse response = new LoginResponse();
			Request request = new Request(action, response, Const.LOGIN);
			netManager.excute(request, this, this);
			showProgress("正在登录，请稍候！");
		}
	}
	
	//获取IM的账号和密码
	private void getExpertIM(){
		// auth_id is read from spForAll. A missing key yields an empty string, which is still
		// sent.
		String auth_id = spForAll.getString("auth_id", "");
		GetExpertImAction action = new GetExpertImAction(auth_id);
		GetExpertImResponse response = new GetExpertImResponse();
		Request request = new Request(action, response, Const.GET_EXPERT_IM);
		netManager.excute(request, this, this);
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case Const.LOGIN:
			LoginResponse response = (LoginResponse) request.getResponse();
			if ("0".equals(response.code)) {
				
				// Each value is committed on its own. The whole profile is therefore stored before
				// any status branch runs, including pending or rejected reviews.
				edForAll.putString("auth_id", response.auth_id).commit();
				edForAll.putString("expertId", String.valueOf(response.expertInfo.id)).commit();
				edForAll.putString("username", response.expertInfo.username).commit();
				edForAll.putString("mobile", response.expertInfo.mobile).commit();
				edForAll.putString("expertHeaderImg", String.valueOf(response.expertInfo.headerImg)).commit();
				edForAll.putInt("status", response.expertInfo.status).commit();
				
				// Status 1 is the only branch that keeps this screen open, because it waits for
				// the GET_EXPERT_IM reply. Status 0 goes to WaitActivity, while 2, 3 and any other
				// value go to WaitCheckActivity.
				if (response.expertInfo.status == 1) {//审核通过
					getExpertIM();
				} else if (response.expertInfo.status == 0) {//待审核
					startActivity(new Intent(this, WaitActivity.class));
					finish();
				} else if (response.expertInfo.status == 2) {//等待完善资料
					showToast("请完善您的资料");
					startActivity(new Intent(this, WaitCheckActivity.class));
					finish();
				} else if (response.expertInfo.status == 3) {//审核不通过
					showToast("审核不通过，请重新完善您的资料");
					startActivity(new Intent(this, WaitCheckActivity.class));
					finish();
				} else {
					startActivity(new Intent(this, WaitCheckActivity.class));
					finish();
				}
			} else {
				showToast(response.msg);
			}
			break;
			
		case Const.GET_EXPERT_IM:
			
			GetExpertImResponse imResponse = (GetExpertImResponse) request.getResponse();
			
			// Unlike the login reply's string code, this code is compared as a number.
			if (imResponse.code == 0) {
				
				edForAll.putString("im_username", imResponse.username).commit();
				edForAll.putString("im_pwd", imResponse.pwd).commit();
				
				Intent intent = new Intent(this,SplashActivity.class);
				intent.putExtra("userId", "no");
				// The splash screen's result decides whether login completes; onActivityResult
				// checks it against REQ_LOGIN.
				startActivityForResult(intent, REQ_LOGIN);
			} else {
				showToast(imResponse.msg);
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Request code for the SplashActivity started once IM credentials are saved.
	 */
	private static final int REQ_LOGIN = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as RESULT_CANCELED when the user backs out, leaves the login
		// screen showing so the user can try again.
		if (requestCode == REQ_LOGIN && resultCode == RESULT_OK) {
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
			
		case R.id.tv_login_regist:
			// The register and forgot-password screens open on top without finishing this one, so
			// closing them returns here.
			startActivity(new Intent(this, RegistActivity.class));
			break;
			
		case R.id.tv_login_forget:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		}
	}
}
