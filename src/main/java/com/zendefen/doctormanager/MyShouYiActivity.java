/*
 * Shows the doctor's earnings page: account balance, experience and score fetched from the server.
 * onCreate only sends the info request; the views are filled and their click listeners attached
 * when a successful result reaches getResult. Buttons open the withdrawal, account record, score
 * and experience screens, and a successful return from withdrawal refetches the info so the
 * balance is current.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.GetExpertInfoAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetExpertInfoResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * 我的收益
 */
public class MyShouYiActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shouyi);
		// No view setup happens here; listeners and values are applied only once a successful
		// response arrives.
		getExpertInfo();
	}

	/**
	 * Sets listeners and fills balance, experience and score; runs on every successful
	 * GET_EXPERT_INFO result, including the refetch after a withdrawal.
	 */
	private void findViewsInit(GetExpertInfoResponse response) {
		((TextView) findViewById(R.id.tv_all_title)).setText("我的收益");

		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		findViewById(R.id.tv_my_shouyi_tixian).setOnClickListener(this);
		findViewById(R.id.tv_my_shouyi_record).setOnClickListener(this);
		findViewById(R.id.tv_my_shouyi_my_score).setOnClickListener(this);
		findViewById(R.id.tv_my_shouyi_my_jingyan).setOnClickListener(this);

		TextView moneyTextView = (TextView) findViewById(R.id.tv_my_shouyi_money);
		TextView scoreTextView = (TextView) findViewById(R.id.tv_my_shouyi_score);
		TextView jingyanTextView = (TextView) findViewById(R.id.tv_my_shouyi_jingyan);

		// Balance is shown as received, prefixed with the yuan sign, without formatting.
		moneyTextView.setText("￥" + response.expertInfo.account_balance);
		// The label is drawn in grey and the value bold, enlarged and black through the HTML
		// markup.
		jingyanTextView.setText(Html.fromHtml("<font color=\"#333333\">经验值：</font><B><big><font color=\"#000000\">" + response.expertInfo.experience + "</font></big></B>"));
		scoreTextView.setText(Html.fromHtml("<font color=\"#333333\">积分：</font><B><big><font color=\"#000000\">" + response.expertInfo.score + "</font></big></B>"));
	}

	private void getExpertInfo() {
		// Uses the stored username rather than auth_id; an empty string is sent if none is stored.
		String username = spForAll.getString("username", "");
		GetExpertInfoAction action = new GetExpertInfoAction(username);
		GetExpertInfoResponse response = new GetExpertInfoResponse();
		// GET_EXPERT_INFO must match the case in getResult.
		Request request = new Request(action, response, Const.GET_EXPERT_INFO);
		netManager.excute(request, this, this);
		showProgress("正在获取个人信息，请稍候！");
	}

	@Override
	public void getResult(Request r) {
		super.getResult(r);
		int type = r.getType();

		switch (type) {
		case Const.GET_EXPERT_INFO:
			GetExpertInfoResponse response = (GetExpertInfoResponse) r.getResponse();
			// On failure only a toast is shown and the views keep whatever they held before.
			if ("0".equals(response.code)) {
				findViewsInit(response);
			} else {
				showToast(response.msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_my_shouyi_tixian:
			// Request code 0 is what onActivityResult checks to know the withdrawal screen has
			// returned.
			Intent intent = new Intent(this, TiXianActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_my_shouyi_record:
			startActivity(new Intent(this, MyAccountRecordActivity.class));
			break;
		case R.id.tv_my_shouyi_my_score:
			startActivity(new Intent(this, MyScoreActivity.class));
			break;
		case R.id.tv_my_shouyi_my_jingyan:
			startActivity(new Intent(this, MyJingYanActivity.class));
			break;
		case R.id.iv_all_back:
			// 退出当前页面
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the withdrawal screen refetches; cancelling leaves the shown
		// balance as it was.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			getExpertInfo();
		}
	}
}
