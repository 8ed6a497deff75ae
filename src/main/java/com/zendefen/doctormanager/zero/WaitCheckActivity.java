/*
 * Shows the review and certification choices after registration. The three type buttons open the
 * base-info form, each with a type string and a numeric id. The other two buttons start a
 * phone-call intent and a web-page intent. Each visit to the form first adds this screen to the
 * activity list, so a later exitApp can close it. Back, from the arrow or the hardware key, closes
 * all tracked activities and opens login.
 */
package com.zendefen.doctormanager.zero;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;

/**
 * 等待审核界面
 *
 */
public class WaitCheckActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_wait_check);
		findViewsInit();
	}
	/**
	 * 寻找视图，并对部分按钮设置监听事件
	 */
	private void findViewsInit(){
		//设置标题
		((TextView)findViewById(R.id.tv_all_title)).setText("审核认证");
		//设置返回按钮
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// The zixunshi, zhiliaoshi and yisheng buttons all lead to nextPage; only the type values
		// differ.
		findViewById(R.id.iv_wait_check_zixunshi).setOnClickListener(this);
		findViewById(R.id.iv_wait_check_zhiliaoshi).setOnClickListener(this);
		findViewById(R.id.iv_wait_check_yisheng).setOnClickListener(this);
		findViewById(R.id.iv_wait_check_tel).setOnClickListener(this);
		findViewById(R.id.iv_wait_check_web).setOnClickListener(this);
	}
	/**
	 * 进入下一个页面
	 * @param expert_type
	 */
	private void nextPage(String expert_type,String typeId){
		//将当前activity添加到activity列表
		addActivity(this);
		// The type name and its id are passed as separate extras for AddBaseInfoActivity.
		Intent intent=new Intent(this,AddBaseInfoActivity.class);
		intent.putExtra("type", expert_type);
		intent.putExtra("typeId", typeId);
		startActivity(intent);
	}
	/**
	 * 点击返回回到登录界面,并自动关闭所有activity
	 */
	private void goLogin(){
		// Unlike WaitActivity, this does not add itself before exitApp, so finish() closes it
		// directly.
		exitApp();//关闭所有activity
		finish();
		//回到登录页面
		Intent intent=new Intent(this,LoginActivity.class);
		// CLEAR_TOP reuses a login screen already on the stack rather than adding another on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	//重写物理返回键，回到登录界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			goLogin();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_wait_check_zixunshi:
			// Type ids map as zixunshi 1, zhiliaoshi 2, yisheng 3.
			nextPage("zixunshi","1");
			break;
		case R.id.iv_wait_check_zhiliaoshi:
			nextPage("zhiliaoshi","2");
			break;
		case R.id.iv_wait_check_yisheng:
			nextPage("yisheng","3");
			break;
		case R.id.iv_wait_check_tel:
			// ACTION_CALL dials straight away rather than opening the dialer first.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
			break;
		case R.id.iv_wait_check_web:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.service-site.example")));
			
			break;
		case R.id.iv_all_back:
			goLogin();
			break;
		}
	}
	
}
