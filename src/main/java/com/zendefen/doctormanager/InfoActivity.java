/*
 * Edits the user's personal introduction, which is prefilled from the "infoString" intent extra.
 * It saves the text through the expert-info update request. On a "0" reply it returns RESULT_OK to
 * the calling screen and closes.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.UpdateExpertInfoAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.UpdateExpertInfoResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText infoEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_info);
		findViewsInit();
	}

	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("个人简介");
		ImageView imageView = (ImageView) findViewById(R.id.iv_all_back);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(this);

		TextView rightTextView = (TextView) findViewById(R.id.tv_all_right);
		rightTextView.setText("保存");
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);

		infoEditText = (EditText) findViewById(R.id.et_mine_info);
		infoEditText.setText(getIntent().getStringExtra("infoString"));
	}

	private void updateExpertInfo() {
		String infoStr = infoEditText.getText().toString();
		if (StringUtils.isEmpty(infoStr)) {
			showToast("请输入个人简介");
			return;
		}
		String auth_id = spForAll.getString("auth_id", "");
		String username = spForAll.getString("username", "");
		// The constructor takes its arguments by position. Only the auth id (1st), username (4th)
		// and intro text (10th) are filled in, and every other slot is an empty string, so the
		// argument order must be kept exactly when editing this call.
		UpdateExpertInfoAction action = new UpdateExpertInfoAction(auth_id,
				"", "", username, "", "", "", "", "", infoStr, "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
				, "");
		UpdateExpertInfoResponse response = new UpdateExpertInfoResponse();
		Request request = new Request(action, response, Const.UPDATE_EXPERT_INFO);
		netManager.excute(request, this, this);
		showProgress("正在修改个人简介，请稍候！");
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case Const.UPDATE_EXPERT_INFO:
			UpdateExpertInfoResponse response = (UpdateExpertInfoResponse) request.getResponse();
			// RESULT_OK is set only on success, so the caller can tell that a save happened.
			// Leaving by the back button keeps Android's default RESULT_CANCELED.
			if ("0".equals(response.code)) {
				setResult(RESULT_OK);
				finish();
			}
			// This still runs after finish(), because finish() does not return from the method, so
			// the message shows for both success and failure.
			showToast(response.msg);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_back:
			finish();
			break;
		case R.id.tv_all_right:// 保存
			updateExpertInfo();
			break;
		}
	}

}
