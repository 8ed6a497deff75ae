/*
 * Runs account registration as a chain of server requests whose results all come back through
 * getResult. The get-code button checks the phone number, asks whether it is already registered,
 * and only then requests an SMS code. The code request stores the returned uuid and starts a
 * button countdown. The register button first verifies the typed code against that uuid and, only
 * if it passes, submits phone and password. On success it saves the session data and opens the
 * pending-review screen.
 */
package com.zendefen.doctormanager.zero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.CheckCodeAction;
import com.zendefen.doctormanager.action.CheckUserHaveAction;
import com.zendefen.doctormanager.action.CreateCodeAction;
import com.zendefen.doctormanager.action.RegistAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.CheckCodeResponse;
import com.zendefen.doctormanager.response.CheckUserHaveResponse;
import com.zendefen.doctormanager.response.CreateCodeResponse;
import com.zendefen.doctormanager.response.RegistResponse;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册帐号界面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Input fields bound once in findViewsInit; every request method reads their current text when
	 * called.
	 */
	private EditText phoneEditText,codeEditText,pwdEditText,pwdAgainEditText;
	private String uuidStr;//用于保存获取验证码后服务端给的uuid，以便后期验证用
	/**
	 * Kept as a field so the getResult branch for the code request can hand it to timerCount.
	 */
	private Button getCodeButton;
	/**
	 * Countdown value of the screen's timer. It is reset to 60 only when it drops below 0, so the
	 * button is enabled again about 61 seconds after the countdown starts.
	 */
	private int sec=60;//用于获取验证码按钮后计时器所用的秒数（默认60秒）
	private Timer timer;//倒计时的计时器，新的倒计时和退出界面时取消
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_regist);
		findViewsInit();
	}
	/**
	 * 寻找视图，并对部分按钮设置监听事件
	 */
	private void findViewsInit(){
		//将当前activity添加到activity列表，以供退出程序所用
		addActivity(this);
		//设置标题
		((TextView)findViewById(R.id.tv_all_title)).setText("注册帐号");
		//设置返回按钮
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);		
		//设置注册按钮(为在cb状态变化中使用，这里要放前面来初始化)
		final Button registButton = (Button)findViewById(R.id.btn_regist);
		registButton.setOnClickListener(this);
		//用户接受协议勾选框
		CheckBox checkBox=(CheckBox) findViewById(R.id.cb_regist_read);
		// The register button's enabled state follows the agreement checkbox, so registration can
		// only start while the box is ticked.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					registButton.setEnabled(true);
				}else{
					registButton.setEnabled(false);
				}
			}
		});
		//获取验证码按钮
		getCodeButton = (Button) findViewById(R.id.btn_regist_get_code);
		getCodeButton.setOnClickListener(this);
		//用户协议
		findViewById(R.id.tv_regist_rule).setOnClickListener(this);
		//用户名、验证码、密码输入框
		phoneEditText=(EditText) findViewById(R.id.et_regist_username);
		codeEditText=(EditText) findViewById(R.id.et_regist_code);
		pwdEditText=(EditText) findViewById(R.id.et_regist_pwd);
		pwdAgainEditText=(EditText) findViewById(R.id.et_regist_pwd_again);
	}
	/**
	 * 请求手机号验证码
	 */
	private void createCode(){
		//先对输入框内容进行是否为空的判断
		String phoneStr=phoneEditText.getText().toString();
		// Same phone validation as in checkUserHave; it runs again here because createCode issues
		// its own request after the server replies.
		if(StringUtils.isEmpty(phoneStr)){
			showToast("请输入手机号码");
		}else if(!StringUtils.checkPhoneNumberValid(phoneStr)){
			showToast("请输入有效的手机号码");
		}else{
			//用户名传进去
			CreateCodeAction action=new CreateCodeAction("3", "register", phoneStr);
			// Each request pairs an action, an empty response object for the reply, and a Const
			// type that getResult switches on.
			CreateCodeResponse response=new CreateCodeResponse();
			Request request=new Request(action, response, Const.CREATE_CODE);
			netManager.excute(request, this, this);	
			showProgress("正在获取验证码，请稍候！");
		}
	}
	/**
	 * 验证手机号是否已经被注册
	 */
	private void checkUserHave(){
		//先对输入框内容进行是否为空的判断
		String phoneStr=phoneEditText.getText().toString();
		if(StringUtils.isEmpty(phoneStr)){
			showToast("请输入手机号码");
		}else if(!StringUtils.checkPhoneNumberValid(phoneStr)){
			showToast("请输入有效的手机号码");
		}else{
			//手机号传进去
			CheckUserHaveAction action=new CheckUserHaveAction(phoneStr);
			CheckUserHaveResponse response=new CheckUserHaveResponse();
			Request request=new Request(action, response, Const.CHECK_USER_HAVE);
			// No progress dialog here, unlike the other requests, because createCode shows one
			// when this check succeeds.
			netManager.excute(request, this, this);	
		}
	}
	/**
	 * 验证验证码
	 */
	private void checkCode(){
		String codeStr=codeEditText.getText().toString();
		if(StringUtils.isEmpty(codeStr)){
			showToast("请输入验证码");
		}else if(StringUtils.isEmpty(uuidStr)){
			showToast("未获取到uuid，请重新获取验证码");
		}else{
			CheckCodeAction action=new CheckCodeAction(codeStr,uuidStr);
			CheckCodeResponse response=new CheckCodeResponse();
			Request request=new Request(action, response, Const.CHECK_CODE);
			netManager.excute(request, this, this);	
			showProgress("正在验证，请稍候！");
		}
	}
	/**
	 * 进行倒计时
	 * @param btn
	 */
	public void timerCount(final Button btn) {
		// The button is disabled first so the user cannot request another code while the countdown
		// runs.
		btn.setBackgroundResource(R.drawable.regist_blue_btn_false);
		btn.setEnabled(false);
		btn.setText("60秒后重新获取");
		// Cancelling an earlier timer keeps two tasks from decrementing sec at the same time.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on a background thread, so all button changes and sec updates are
				// posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Trace: sec starts at 60; ticks take it to 59, and so on down to 0 with
						// the label updated each time. The next tick takes it to -1, which
						// restores the button, resets sec and stops the timer.
						if (--sec < 0) {
							sec = 60;
							btn.setBackgroundResource(R.drawable.regist_blue_btn);
							btn.setEnabled(true);
							btn.setText("获取验证码");
							timer.cancel();
						} else {
							btn.setText(new StringBuilder().append(sec).append("秒后重新获取").toString());
						}
					}
				});
			}
		};
		// First tick after one second, then once per second.
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * 提交注册信息
	 */
	private void regist(){
		String phoneStr=phoneEditText.getText().toString();
		String codeStr=codeEditText.getText().toString();
		String pwdStr=pwdEditText.getText().toString();
		String pwdAgainStr=pwdAgainEditText.getText().toString();
		
		// Checks run in display order and stop at the first failure, so only one toast appears per
		// tap.
		if(StringUtils.isEmpty(phoneStr)){
			showToast("请输入手机号码");
		}else if(!StringUtils.checkPhoneNumberValid(phoneStr)){
			showToast("请输入有效的手机号码");
		}else if(StringUtils.isEmpty(codeStr)){
			showToast("请输入验证码");
		}else if(StringUtils.isEmpty(pwdStr)){
			showToast("请输入密码");
		}else if(StringUtils.isEmpty(pwdAgainStr)){
			showToast("请再次输入密码");
		}else if(!pwdStr.equals(pwdAgainStr)){
			showToast("两次输入的密码不一致");
		}else{
			// Only phone and password are sent; the code was already verified by checkCode before
			// this method is reached.
			RegistAction action=new RegistAction(phoneStr, pwdStr);
			RegistResponse response=new RegistResponse();
			Request request=new Request(action, response, Const.REGIST);
			netManager.excute(request, this, this);
			showProgress("正在注册，请稍候！");
			
		}
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		// Dispatches on the Const type given when each Request was built.
		switch(request.getType()){
		case Const.REGIST://注册
			RegistResponse registResponse=(RegistResponse)request.getResponse();
			// The server marks success with the string "0" in code; anything else shows the
			// server's msg.
			if("0".equals(registResponse.code)){
				//用户信息保存到sp中
				edForAll.putString("auth_id",registResponse.auth_id).commit();
				// The saved username and auth_id are what WaitActivity later reads to fetch the
				// expert profile and IM account.
				edForAll.putString("username",registResponse.expertInfo.username).commit();
				edForAll.putInt("status", registResponse.expertInfo.status).commit();
				
				//转到待审核界面
				startActivity(new Intent(this,WaitCheckActivity.class));
				
			}else{
				showToast(registResponse.msg);
			}
			break;
		case Const.CREATE_CODE://获取手机号验证码
			//获取验证码请求返回后开始倒计时
			timerCount(getCodeButton);
			// The countdown starts before code is checked, so it also runs when the server refuses
			// to send a code.
			CreateCodeResponse response=(CreateCodeResponse)request.getResponse();
			// The uuid must be kept; checkCode refuses to send a verification without it.
			if("0".equals(response.code)){
				//注意，一定要将uuid保存起来，这是后期验证验证码的必要字段
				uuidStr=response.uuid;
			}else{
				showToast(response.msg);
			}
			break;
		case Const.CHECK_CODE://检查验证码
			CheckCodeResponse checkCodeResponse=(CheckCodeResponse)request.getResponse();
			// Only a verified code leads to regist(), which re-validates the fields and submits
			// the registration.
			if("0".equals(checkCodeResponse.code)){
				//可以进行注册
				regist();
			}else{
				showToast(checkCodeResponse.msg);
				
			}
			break;
		case Const.CHECK_USER_HAVE://验证手机号是否已被注册
			CheckUserHaveResponse checkUserHaveResponse=(CheckUserHaveResponse)request.getResponse();
			// Code "0" only means the check itself succeeded; is_register then decides whether a
			// code may be requested.
			if("0".equals(checkUserHaveResponse.code)){
				//返回的是字符串而不是Boolean值，故与"false"比较
				if("false".equals(checkUserHaveResponse.is_register)){
					//手机号未注册，获取验证码
					createCode();
				}else{
					showToast("该手机已被注册");
				}
			}else{
				showToast(checkUserHaveResponse.msg);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no posted task touches the button after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// The back arrow, register button, get-code button and agreement link all share this one
		// listener.
		switch(v.getId()){
		case R.id.iv_all_back:
			finish();
			break;
		case R.id.btn_regist:
			// Registration always begins with code verification; regist() is reached from the
			// CHECK_CODE result.
			checkCode();
			break;
		case R.id.btn_regist_get_code:
			//获取验证码前先验证手机号是否已注册
			checkUserHave();
			break;
		case R.id.tv_regist_rule:
			//跳转到注册协议界面
			startActivity(new Intent(this,RegistInfoActivity.class));
			break;
		}
	}

}
