/*
 * Shows an about page whose text, phone number and QQ number come from the server. onCreate binds
 * the views and then starts a background thread that builds a request from the stored auth_id and
 * hands it to netManager with this activity as observer. getResult receives the finished request
 * and, on code 0, posts the response to a Handler that fills the three text views. Tapping the
 * phone row dials the number shown.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.AboutAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.AboutResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView content;
	private TextView phones;
	private TextView qq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewsInit();
		doNetOpera();
	}

	public void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("关于我们");
		ImageView iBack = (ImageView) findViewById(R.id.iv_all_back);
		iBack.setVisibility(View.VISIBLE);
		iBack.setOnClickListener(this);

		content = (TextView) findViewById(R.id.tv_about_content);
		phones = (TextView) findViewById(R.id.tv_about_tel);
		qq = (TextView) findViewById(R.id.tv_about_qq);

		findViewById(R.id.llayout_about_tel).setOnClickListener(this);
	}

	/**
	 * Runs getAboutData on a new thread; view updates happen later through the handler below, not
	 * on this thread.
	 */
	private void doNetOpera() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				getAboutData();
			}

		}).start();
	}

	private void getAboutData() {
		String auth_id = spForAll.getString("auth_id", "");
		AboutAction action = new AboutAction(auth_id);
		AboutResponse response = new AboutResponse();
		// The type GET_ABOUT_TEXT must match the case in getResult, or the response is ignored.
		Request request = new Request(action, response, Const.GET_ABOUT_TEXT);
		netManager.excute(request, this, this);
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);

		switch (request.getType()) {
		case Const.GET_ABOUT_TEXT:
			AboutResponse response = (AboutResponse) request.getResponse();
			// Any non-zero code is dropped without a message, so the views keep their layout
			// defaults.
			if (response.code == 0) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = response;
				handler.sendMessage(msg);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_about_tel:
			// Dashes are stripped before dialing, so "010-1234" becomes "tel:0101234"; ACTION_CALL
			// dials at once and needs the call-phone permission.
			String str = phones.getText().toString().replace("-", "");
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + str));
			startActivity(intent);
			break;

		case R.id.iv_all_back:
			finish();
			break;
		}
	}

	/**
	 * The handler is created with the activity on the UI thread, so handleMessage runs there;
	 * getResult passes the response as message 1 instead of touching the views itself.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				AboutResponse response = (AboutResponse) msg.obj;

				// Leading spaces indent the first line of the paragraph.
				content.setText("      " + response.content);
				phones.setText(response.telephone);
				qq.setText(response.qq);

				break;
			}
		}

	};

}
