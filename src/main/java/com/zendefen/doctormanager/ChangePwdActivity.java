/*
 * Changes the signed-in user's password. The submit button checks the three inputs locally and,
 * only when every check passes, sends the stored username with the old and new passwords to the
 * server. getResult shows the server message and closes the screen when the code is "0"; on any
 * other code the screen stays open so the user can try again.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.ChangePwdAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.ChangePwdResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldEditText;
	private EditText newEditText;
	private EditText newAgainEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		findViewsInit();
	}
	
	private void findViewsInit(){
		((TextView)findViewById(R.id.tv_all_title)).setText("密码修改");
		ImageView iBack = (ImageView)findViewById(R.id.iv_all_back);
		iBack.setVisibility(View.VISIBLE);
		iBack.setOnClickListener(this);
		
		findViewById(R.id.btn_change_pwd_submit).setOnClickListener(this);
		
		oldEditText = (EditText) findViewById(R.id.et_change_pwd_old);
		newEditText = (EditText) findViewById(R.id.et_change_pwd_new);
		newAgainEditText = (EditText) findViewById(R.id.et_change_pwd_new_again);
	}
	
	/**
	 * Checks run in order and stop at the first failure with a toast: old password present, new
	 * password present and at least 8 characters, repeat present and at least 8 characters, then
	 * both new entries equal. Example: new "abc12345" with repeat "abc1234" fails the repeat's
	 * length check before the equality check is reached.
	 */
	private void changePwd(){
		String oldPwdStr = oldEditText.getText().toString();
		if(StringUtils.isEmpty(oldPwdStr)){
			showToast("请输入原密码");
			return;
		}
		
		String newPwdStr = newEditText.getText().toString();
		if(StringUtils.isEmpty(newPwdStr)){
			showToast("请输入新密码");
			return;
		}else if(newPwdStr.length() < 8){
			showToast("请输入不少于8个字符长度的新密码");
			return;
		}
		
		String newPwdAgainStr = newAgainEditText.getText().toString();
		if(StringUtils.isEmpty(newPwdAgainStr)){
			showToast("请再次输入新密码");
			return;
		}else if(newPwdAgainStr.length() < 8){
			showToast("请输入不少于8个字符长度的新密码");
			return;
		}
		
		
		
		if(!newPwdStr.equals(newPwdAgainStr)){
			showToast("两次输入的新密码不一致");
			return;
		}
		
		// The username comes from shared preferences; if none is stored, an empty string is sent.
		String username = spForAll.getString("username", "");
		ChangePwdAction action = new ChangePwdAction(
				username, oldPwdStr, newPwdStr);
		ChangePwdResponse response = new ChangePwdResponse();
		Request request = new Request(action, response,Const.CHANGE_PWD);
		netManager.excute(request, this, this);
		
		showProgress("正在修改密码，请稍候！");
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case Const.CHANGE_PWD:
			ChangePwdResponse response = (ChangePwdResponse) request.getResponse();
			showToast(response.msg);
			if("0".equals(response.code)){
				finish();
			}
			break;

		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_pwd_submit:
			changePwd();
			break;
		case R.id.iv_all_back:
			finish();
			break;

		}
	}
}
