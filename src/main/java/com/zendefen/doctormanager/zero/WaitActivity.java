/*
 * Handles the screen shown while an expert account awaits review. On creation it fetches the
 * profile for the saved username and stores it in shared preferences. If the status is 1, it then
 * fetches the IM account for the saved auth_id and opens the splash screen with request code 0.
 * When that returns RESULT_OK, it opens the main tab screen. Both the back arrow and the hardware
 * back key close all tracked activities and return to login.
 */
package com.zendefen.doctormanager.zero;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.GetExpertImAction;
import com.zendefen.doctormanager.action.GetExpertInfoAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetExpertImResponse;
import com.zendefen.doctormanager.response.GetExpertInfoResponse;

/**
 * 等待审核界面
 *获取个人信息并对状态进行判断，如为1，就获取环信账号进行登录
 */
public class WaitActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_wait);
		findViewsInit();
		getExpertInfo();
	}
	/**
	 * 寻找视图，并对部分按钮设置监听事件
	 */
	private void findViewsInit(){
		//设置标题
		((TextView)findViewById(R.id.tv_all_title)).setText("等待审核");
		//设置返回按钮
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
	}
	/**
	 * 获取用户个人信息
	 */
	private void getExpertInfo(){
		// The username saved by the registration screen; with none saved, an empty string is sent.
		String username=spForAll.getString("username", "");
		GetExpertInfoAction action=new GetExpertInfoAction(username);
		GetExpertInfoResponse response=new GetExpertInfoResponse();
		Request request=new Request(action, response, Const.GET_EXPERT_INFO);
		netManager.excute(request, this, this);	
		showProgress("正在获取个人信息，请稍候！");
	}
	/**
	 * 获取环信用户名和密码
	 */
	private void getExpertIM(){
		// The auth_id saved at registration; an empty string is used if it is missing.
		String auth_id=spForAll.getString("auth_id", "");
		GetExpertImAction action=new GetExpertImAction(auth_id);
		GetExpertImResponse response=new GetExpertImResponse();
		Request request=new Request(action, response, Const.GET_EXPERT_IM);
		netManager.excute(request, this, this);	
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		switch(request.getType()){
		case Const.GET_EXPERT_INFO:
			// Code is compared as the string "0" here, but as an int in the IM branch below.
			GetExpertInfoResponse response=(GetExpertInfoResponse)request.getResponse();
			if("0".equals(response.code)){
				//将获取到的个人信息保存至sp中
				//基本信息
				edForAll.putString("expertId", response.expertInfo.id+"").commit();
				edForAll.putString("username", response.expertInfo.username).commit();
				edForAll.putString("mobile", response.expertInfo.mobile).commit();
				edForAll.putString("expertHeaderImg", response.expertInfo.headerImg+"").commit();
				edForAll.putInt("status", response.expertInfo.status).commit();
				// For any status other than 1 nothing more happens, and the user stays on this
				// waiting screen.
				if(response.expertInfo.status==1){
					//已审核，获取环信信息，进行登录
					getExpertIM();
				}
			}else{
				showToast(response.msg);
			}
			break;
		case Const.GET_EXPERT_IM:
			GetExpertImResponse imResponse=(GetExpertImResponse)request.getResponse();
			// On failure the user is sent to login and this screen is closed.
			if(imResponse.code==0){
				//将账号密码保存至本地，进行环信登录
				edForAll.putString("im_username", imResponse.username).commit();
				edForAll.putString("im_pwd", imResponse.pwd).commit();
				//进入app欢迎页，环信登录
				Intent intent=new Intent(this, SplashActivity.class);
				intent.putExtra("userId","no");
				startActivityForResult(intent,0);
			}else{
				showToast(imResponse.msg);
				//回到登录页面
				startActivity(new Intent(this,LoginActivity.class));
				finish();
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel from the splash screen, leaves the user here.
		if(requestCode==0&&resultCode==RESULT_OK){
			//环信登录成功，进入主页面
			startActivity(new Intent(this, MainTabActivity.class));
			finish();
		}
	}
	/**
	 * 点击返回回到登录界面,并自动关闭所有activity
	 */
	private void goLogin(){
		// Registered first so that exitApp also closes this activity along with the others in the
		// list.
		addActivity(this);//使exitApp方法也能关闭当前activity
		exitApp();//关闭所有activity
		//回到登录页面
		Intent intent=new Intent(this,LoginActivity.class);
		// CLEAR_TOP removes the activities above an existing login screen instead of stacking a
		// new one on them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	//重写物理返回键，回到登录界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling never runs.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			goLogin();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_all_back:
			goLogin();
			break;
		}
	}
	
}
