/*
 * Walks a user through a three-step password reset using one input field and one button. The steps
 * are: request an SMS code for a username, verify that code, then send a new password. operType
 * records the current step, and onClick sends each button press to the matching request method.
 * getResult advances operType and restyles the form only when the server reply's code is "0". The
 * username and the SMS uuid are kept in fields between steps.
 */
package com.zendefen.doctormanager.zero;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.CheckCodeAction;
import com.zendefen.doctormanager.action.GetSMSByUserNameAction;
import com.zendefen.doctormanager.action.ResetPwdAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.CheckCodeResponse;
import com.zendefen.doctormanager.response.GetSMSByUserNameResponse;
import com.zendefen.doctormanager.response.ResetPwdResponse;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * One EditText serves all three steps. getResult clears it and swaps its hint as the step
	 * advances, and at step three also changes its input type.
	 */
	private EditText inputEditText;
	private Button getCodeButton;
	
	//用户名，验证码的uuid
	private String phoneStr;
	/**
	 * Set from a successful SMS reply and sent with the typed code in checkCode. It stays null
	 * until step one succeeds.
	 */
	private String uuidStr;
	
	/**
	 * Step labels: the active step is coloured all_top_title_color and the other two
	 * mine_title_color. For example, after step one succeeds, twoTextView takes the highlight.
	 */
	private TextView oneTextView,twoTextView,threeTextView;
	//判断何种操作的标志 one  two  three
	private String operType = "one";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		findViewsInit();
	}
	
	private void findViewsInit(){
		TextView titleTextView = (TextView) findViewById(R.id.tv_all_title);
		titleTextView.setText("找回密码");
		ImageView backImageView = (ImageView) findViewById(R.id.iv_all_back);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.btn_forget_pwd_submit);
		getCodeButton.setOnClickListener(this);
		inputEditText = (EditText) findViewById(R.id.et_forget_pwd_input);
		oneTextView = (TextView) findViewById(R.id.tv_forget_pwd_one);
		twoTextView = (TextView) findViewById(R.id.tv_forget_pwd_two);
		threeTextView = (TextView) findViewById(R.id.tv_forget_pwd_three);
	}
	
	//发送短信验证码
	private void createCode(){
		// phoneStr is stored even when the text is empty, but a request goes out only for
		// non-empty text. resetPwd later reuses this value as the account whose password is reset.
		phoneStr = inputEditText.getText().toString();
		if (StringUtils.isEmpty(phoneStr)) {
			showToast("请输入用户名");
		}else {
			GetSMSByUserNameAction action = new GetSMSByUserNameAction(phoneStr);
			GetSMSByUserNameResponse response = new GetSMSByUserNameResponse();
			Request request = new Request(action, response, Const.GET_SMS_BY_USERNAME);
			netManager.excute(request, this, this);
			showProgress("正在获取验证码，请稍候！");
		}
	}
	
	//校验验证码
	private void checkCode(){
		// The same field now holds the SMS code. It is paired with uuidStr from the step-one reply
		// so the server can match code to request.
		String codeStr = inputEditText.getText().toString();
		if (StringUtils.isEmpty(codeStr)) {
			showToast("请输入验证码");
		}else {
			CheckCodeAction action = new CheckCodeAction(codeStr, uuidStr);
			CheckCodeResponse response = new CheckCodeResponse();
			Request request = new Request(action, response, Const.CHECK_CODE);
			netManager.excute(request, this, this);
			showProgress("正在验证，请稍候！");
		}
	}
	
	//重置密码
	private void resetPwd(){
		// Empty input returns early with a prompt. Otherwise the new password goes out with the
		// phoneStr kept from step one, not with the code or uuid.
		String pwdStr = inputEditText.getText().toString();
		if (StringUtils.isEmpty(pwdStr)) {
			showToast("请输入新密码");
			return;
		}
		ResetPwdAction action = new ResetPwdAction(phoneStr, pwdStr);
		ResetPwdResponse response = new ResetPwdResponse();
		Request request = new Request(action, response, Const.RESET_PWD);
		netManager.excute(request, this, this);
		showProgress("正在重置密码，请稍候！");
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		// type is the Const value the Request was built with, so each case casts getResponse to
		// the response class that the matching method created.
		int type = request.getType();
		switch (type) {
		case Const.GET_SMS_BY_USERNAME:
			GetSMSByUserNameResponse response = (GetSMSByUserNameResponse) request.getResponse();
			// "0".equals stays false when code is null, so a null or non-zero code shows msg and
			// leaves operType unchanged. The next button press then retries the same step.
			if ("0".equals(response.code)) {
				uuidStr = response.uuid;
				oneTextView.setTextColor(getResources().getColor(R.color.mine_title_color));
				twoTextView.setTextColor(getResources().getColor(R.color.all_top_title_color));
				threeTextView.setTextColor(getResources().getColor(R.color.mine_title_color));
				inputEditText.setText("");
				inputEditText.setHint(getResources().getString(R.string.regist_code_hint));
				// Restores the button's background and enabled state before relabelling it for
				// step two.
				getCodeButton.setBackgroundResource(R.drawable.login_submit_bg);
				getCodeButton.setEnabled(true);
				getCodeButton.setText("校验验证码");
				operType = "two";
			}else {
				showToast(response.msg);
			}
			break;
			
		case Const.CHECK_CODE:
			CheckCodeResponse checkResponse = (CheckCodeResponse) request.getResponse();
			if ("0".equals(checkResponse.code)) {
				oneTextView.setTextColor(getResources().getColor(R.color.mine_title_color));
				twoTextView.setTextColor(getResources().getColor(R.color.mine_title_color));
				threeTextView.setTextColor(getResources().getColor(R.color.all_top_title_color));
				inputEditText.setText("");
				// The password variation masks the new password typed in step three.
				inputEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				inputEditText.setHint(getResources().getString(R.string.change_pwd_new_hint));
				getCodeButton.setBackgroundResource(R.drawable.login_submit_bg);
				getCodeButton.setEnabled(true);
				getCodeButton.setText("重置密码");
				operType = "three";
			}else {
				showToast(checkResponse.msg);
			}
			break;
			
		case Const.RESET_PWD:
			ResetPwdResponse resetResponse = (ResetPwdResponse) request.getResponse();
			// The server message is shown on success and failure alike; only code "0" closes the
			// screen.
			showToast(resetResponse.msg);
			if ("0".equals(resetResponse.code)) {
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_all_back:
				finish();
			break;
			
		case R.id.btn_forget_pwd_submit:
			// An operType other than the three known steps makes the button do nothing.
			if ("one".equals(operType)) {
				createCode();
			}else if ("two".equals(operType)) {
				checkCode();
			}else if ("three".equals(operType)) {
				resetPwd();
			}		
			break;
		}
	}

}
