/*
 * Login runs as a chain of three requests, each started only after the previous reply reports
 * success. Login (3809) stores auth_id and the username, expert info (3812) looks up the expert by
 * username and stores expertId and the header image, and the IM request (3824) uses the stored
 * auth_id to get chat credentials. A failing step shows the server message and stops the chain.
 * After the last step SplashActivity opens for a result, and only RESULT_OK for request code 0
 * moves on to HomeTabActivity.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.action.GetExpertImAction;
import com.zendefen.doctormanager.action.GetExpertInfoAction;
import com.zendefen.doctormanager.action.LoginAction;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.GetExpertImResponse;
import com.zendefen.doctormanager.response.GetExpertInfoResponse;
import com.zendefen.doctormanager.response.LoginResponse;

public class LoginActivity extends BaseActivity implements OnClickListener{
	private EditText userNameEditText;//用户名
	private EditText passwordEditText;//密码
	
	/**
	 * Kept in a field because the 3809 reply branch stores it and getExpertInfo sends it after
	 * that reply arrives; later edits to the text field do not change it.
	 */
	private String userNameStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		findViewsInit();
	}

	private void findViewsInit(){
		userNameEditText = (EditText)findViewById(R.id.et_login_username);
		passwordEditText = (EditText)findViewById(R.id.et_login_password);
		
		Button loginBtn = (Button)findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(this);
	}
	
	/**
	 * The username is checked before the password, so with both empty only the username prompt
	 * shows.
	 */
	private void login(){
		userNameStr = userNameEditText.getText().toString();
		String passwordStr = passwordEditText.getText().toString();
		if(StringUtils.isEmpty(userNameStr)){
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			return;
		}else if(StringUtils.isEmpty(passwordStr)){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//登录，获取auth_id  -- 再根据userName获取到expertId  --  再根据auth_id获取到im_username和im_pwd
		LoginAction action = new LoginAction(userNameStr, passwordStr);
		LoginResponse response = new LoginResponse();
		Request request = new Request(action,response,3809);
		netManager.excute(request, this, this);
		
		showProgress("正在登录，请稍候！");
	}
	
	private void getExpertInfo(){
		GetExpertInfoAction action = new GetExpertInfoAction(userNameStr);
		GetExpertInfoResponse response = new GetExpertInfoResponse();
		Request request = new Request(action,response,3812);
		netManager.excute(request, this, this);
	}
	
	/**
	 * Depends on auth_id having been committed in the 3809 branch, which always runs before this
	 * step.
	 */
	private void getExpertIM(){
		String auth_id = spForAll.getString("auth_id", "");
		GetExpertImAction action = new GetExpertImAction(auth_id);
		GetExpertImResponse response = new GetExpertImResponse();
		Request request = new Request(action,response,3824);
		netManager.excute(request, this, this);
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch(type){
		case 3809:
			LoginResponse response = (LoginResponse)request.getResponse();
			if("0".equals(response.code)){
				// Committed at once because getExpertIM later reads auth_id back from spForAll.
				edForAll.putString("auth_id", response.auth_id).commit();
				edForAll.putString("username", userNameStr).commit();
				getExpertInfo();
			}else{
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3812:
			GetExpertInfoResponse response1 = (GetExpertInfoResponse)request.getResponse();
			if("0".equals(response1.code)){
				edForAll.putString("expertId", String.valueOf(response1.expertInfo.id)).commit();
				edForAll.putString("expertHeaderImg", String.valueOf(response1.expertInfo.headerImg)).commit();
				getExpertIM();//获取im用户名和密码
			}else{
				Toast.makeText(this, response1.msg, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3824:
			GetExpertImResponse response2 = (GetExpertImResponse)request.getResponse();
			// This reply's code is compared as a number, while the other two replies compare
			// string codes with "0".
			if(response2.code == 0){
				edForAll.putString("im_username", response2.username).commit();
				edForAll.putString("im_pwd", response2.pwd).commit();
				
				Intent intent = new Intent(this,SplashActivity.class);
				intent.putExtra("userId", "no");
				startActivityForResult(intent,0);
			}else{
				Toast.makeText(this, response2.msg, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result leaves the login screen open for another try.
		if(requestCode == 0 && resultCode == RESULT_OK){
			startActivity(new Intent(this, HomeTabActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_login:
			login();
			break;
		}
	}
}
