/*
 * Withdrawal form that validates the payout account, the holder name and the amount, then submits
 * them. The payout-method field type ("2" for Alipay, "1" for bank card) picks the hints, the
 * validation messages and the icon, and it is sent with the request. The balance loaded at start
 * is the upper limit checked in getMoney. A successful submission returns RESULT_OK to the caller
 * and closes the screen.
 */
package com.zendefen.doctormanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.GetExpertInfoAction;
import com.zendefen.doctormanager.action.GetMoneyAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.GetExpertInfoResponse;
import com.zendefen.doctormanager.response.GetMoneyResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * Withdrawal screen. It loads the balance (GET_EXPERT_INFO) and submits a withdrawal (GET_MONEY).
 */
public class TiXianActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays 0 until GET_EXPERT_INFO succeeds, so until then any positive amount fails the balance
	 * check.
	 */
	private double account_balance;
	private EditText usernameEditText, nameEditText, amountEditText;
	private ImageView wayImageView;
	private TextView moneyTextView;
	/**
	 * Starts as "2", matching the Alipay default; setWayAlipay and setWayUnionpay are the only
	 * places that change it.
	 */
	private String type = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		findViewsInit();
		getExpertInfo();
	}

	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("我要提现");
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.btn_tixian_submit).setOnClickListener(this);
		findViewById(R.id.tv_tixian_check).setOnClickListener(this);

		usernameEditText = (EditText) findViewById(R.id.et_tixian_username);
		nameEditText = (EditText) findViewById(R.id.et_tixian_man);
		amountEditText = (EditText) findViewById(R.id.et_tixian_money);
		findViewById(R.id.llayout_tixian_select_way).setOnClickListener(this);
		wayImageView = (ImageView) findViewById(R.id.iv_tixian_way_icon);
		moneyTextView = (TextView) findViewById(R.id.tv_tixian_money);
	}

	/** 获取专家信息 */
	private void getExpertInfo() {
		String  username= spForAll.getString("username", "");
		GetExpertInfoAction action = new GetExpertInfoAction(username);
		GetExpertInfoResponse response = new GetExpertInfoResponse();
		Request request = new Request(action, response,
				Const.GET_EXPERT_INFO);
		netManager.excute(request, this, this);
		showProgress("正在获取个人信息，请稍候！");
	}

	/** 获取我要提现 */
	private void getMoney() {
		String cardStr = usernameEditText.getText().toString();
		String nameStr = nameEditText.getText().toString();
		// Both branches check the same two fields in the same order and differ only in the wording
		// of the messages.
		if ("2".equals(type)) {
			if (StringUtils.isEmpty(cardStr)) {
				showToast("请输入支付宝帐号");
				return;
			} else if (StringUtils.isEmpty(nameStr)) {
				showToast("请输入真实姓名");
				return;
			}
		} else {
			if (StringUtils.isEmpty(cardStr)) {
				showToast("请输入银行卡号");
				return;
			} else if (StringUtils.isEmpty(nameStr)) {
				showToast("请输入开户人姓名");
				return;
			}
		}
		String amountStr = amountEditText.getText().toString();
		if (StringUtils.isEmpty(amountStr)) {
			showToast("请输入申请提现的金额");
			return;
		}
		double amount = Double.valueOf(amountStr);
		// The checks run in order: balance, then whole number, then multiple of 50. With a balance
		// of 120, an amount of 150 is rejected as over the balance, 75 is rejected as not a
		// multiple of 50, and 100 is submitted.
		if (account_balance < amount) {
			showToast("输入的金额不能超过余额");
		} else {
			// The amount is parsed again as an integer because the modulus test needs a whole
			// number; the request carries the original string, not the parsed value.
			Integer amountInt = Integer.valueOf(amountStr);
			// Zero is rejected here rather than by the balance test, because 0 never exceeds the
			// balance.
			if (amountInt % 50 != 0 || amountInt == 0) {
				showToast("输入的金额必须是50的整数倍");
			} else {
				String auth_id = spForAll.getString("auth_id", "");
				GetMoneyAction action = new GetMoneyAction(auth_id, amountStr,
						"专家提现", cardStr, nameStr, type);
				GetMoneyResponse response = new GetMoneyResponse();
				Request request = new Request(action, response,
						Const.GET_MONEY);
				netManager.excute(request, this, this);
				showProgress("正在提现，请稍候！");
			}
		}
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		// This local type is the request kind and hides the payout-method field of the same name.
		int type = request.getType();
		switch (type) {
		case Const.GET_EXPERT_INFO:
			GetExpertInfoResponse response = (GetExpertInfoResponse) request
					.getResponse();
			if ("0".equals(response.code)) {
				account_balance = response.expertInfo.account_balance;
				moneyTextView.setText("￥" + account_balance);
			} else
				showToast(response.msg);
			break;

		case Const.GET_MONEY:
			GetMoneyResponse moneyResponse = (GetMoneyResponse) request
					.getResponse();
			if ("0".equals(moneyResponse.code)) {
				setResult(RESULT_OK);
				finish();
			}
			// The server message is shown on both outcomes; after a success the toast appears as
			// the screen finishes.
			showToast(moneyResponse.msg);
			break;
		default:
			break;
		}
	}

	/** 设置提现的方式 */
	private void setWayAlipay() {
		type = "2";
		usernameEditText.setHint("请输入支付宝帐号");
		// Clearing the entries stops an account typed for one method from being sent under the
		// other.
		usernameEditText.setText("");
		nameEditText.setHint("请输入真实姓名");
		nameEditText.setText("");
		wayImageView.setImageResource(R.drawable.alipay_icon);
	}

	private void setWayUnionpay() {
		type = "1";
		usernameEditText.setHint("请输入银行卡号");
		usernameEditText.setText("");
		nameEditText.setHint("请输入开户人姓名");
		nameEditText.setText("");
		wayImageView.setImageResource(R.drawable.unionpay_icon);
	}

	private void showFilter() {
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("请选择提现方式")
				.setItems(R.array.tixian_type,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Indexes 0 and 1 must follow the order of the entries in
								// R.array.tixian_type.
								switch (which) {
								case 0:
									setWayAlipay();
									break;
								case 1:
									setWayUnionpay();
									break;
								}
							}
						}).create();
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.llayout_tixian_select_way:
			showFilter();
			break;
		case R.id.btn_tixian_submit:
			getMoney();
			break;
		case R.id.tv_tixian_check:
			startActivity(new Intent(this, TiXianRecordActivity.class));
			break;
		case R.id.iv_all_back:
			finish();
			break;
		}
	}
}
