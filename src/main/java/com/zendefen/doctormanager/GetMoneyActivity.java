/*
 * Withdrawal form that checks the card number, account holder name and amount are all filled in,
 * compares the amount with the balance passed in the launching intent's "moneyCount" extra, then
 * sends a request typed 3822 through the inherited network manager. The reply comes back to
 * getResult, which decides whether to close with RESULT_OK, open login, or keep the form open.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zendefen.doctormanager.action.GetMoneyAction;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.GetMoneyResponse;

/**
 * 提现界面
 */
public class GetMoneyActivity extends BaseActivity implements OnClickListener {
	/**
	 * The three input fields are bound in findViewsInit, and getMoney reads them again on every
	 * submit tap.
	 */
	private EditText cardEditText;//银行卡号
	private EditText nameEditText;//开户人姓名
	private EditText amountEditText;//提现金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_money);
		findViewsInit();
	}
	
	private void findViewsInit(){
		ImageView back = (ImageView)findViewById(R.id.iv_all_back);
		back.setOnClickListener(this);
		Button submit = (Button)findViewById(R.id.btn_get_money);
		submit.setOnClickListener(this);
		
		cardEditText = (EditText)findViewById(R.id.et_get_money_card);
		nameEditText = (EditText)findViewById(R.id.et_get_money_name);
		amountEditText = (EditText)findViewById(R.id.et_get_money_howmuch);
	}
	
	/**
	 * Validation stops at the first empty field, so each tap shows at most one prompt and sends
	 * nothing until all three fields have text.
	 */
	private void getMoney(){
		String cardStr = cardEditText.getText().toString();
		if(StringUtils.isEmpty(cardStr)){
			Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			return;
		}
		String nameStr = nameEditText.getText().toString();
		if(StringUtils.isEmpty(nameStr)){
			Toast.makeText(this, "请输入开户人姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		String amountStr = amountEditText.getText().toString();
		if(StringUtils.isEmpty(amountStr)){
			Toast.makeText(this, "请输入申请提现的金额", Toast.LENGTH_SHORT).show();
			return;
		}
		// Balance and amount are both parsed as doubles, so a balance of "50.5" stops an amount of
		// "60" here while "50" passes; the request still carries the amount exactly as typed.
		String moneyCountStr = getIntent().getStringExtra("moneyCount");
		double moneyCount = Double.valueOf(moneyCountStr);
		double amount = Double.valueOf(amountStr);
		if(moneyCount < amount){
			Toast.makeText(this, "输入的金额不能超过余额", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// auth_id comes from the preferences stored at login, with an empty string sent when none
		// is stored.
		GetMoneyAction action = new GetMoneyAction(spForAll.getString("auth_id", ""), amountStr, "专家提现", cardStr, nameStr, "1");
		GetMoneyResponse response = new GetMoneyResponse();
		Request request = new Request(action,response,3822);
		netManager.excute(request, this, this);
		
		showProgress("正在提现，请稍候！");
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		// Type 3822 matches the number given to the Request in getMoney, which is how this reply
		// is told apart from others.
		switch(type){
		case 3822:
			GetMoneyResponse response = (GetMoneyResponse)request.getResponse();
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			// Code "-3" opens login without setting a result; code "0" returns RESULT_OK and closes,
			// and any other code leaves the form as it is. The server message is shown either way.
			if("-3".equals(response.code)){
				startActivity(new Intent(this,LoginActivity.class));
				return;
			}
			if("0".equals(response.code)){
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_all_back:
			finish();
			break;
		case R.id.btn_get_money:
			getMoney();
			break;
		}
	}
}
