/*
 * Stand-in for the EaseMob demo UI's voice call screen. No call can be placed here: it names the
 * callee (extras "username", "nickName") and its hang-up button closes the screen.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VoiceCallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String username = getIntent().getStringExtra("username");
		String nickName = getIntent().getStringExtra("nickName");
		String callee = nickName != null && nickName.length() > 0 ? nickName : username;

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView calleeView = new TextView(this);
		calleeView.setText("正在呼叫 " + callee);
		layout.addView(calleeView);
		Button hangUp = new Button(this);
		hangUp.setText("挂断");
		hangUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(hangUp);
		setContentView(layout);
	}
}
