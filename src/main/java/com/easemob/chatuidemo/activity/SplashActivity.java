package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.zendefen.doctormanager.model.Singin;

/**
 * Signs the expert in to the IM with the im_username/im_pwd saved in "sp_for_all". Started with
 * userId "no" (by the welcome, login and wait screens) it returns RESULT_OK when the IM is
 * connected, else RESULT_CANCELED. Started with a user's IM id it opens the chat with that user,
 * passing on the extras (userId, silkName, silkPic, questionId).
 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences spForAll = getSharedPreferences("sp_for_all", MODE_PRIVATE);
		new Singin(this).setLogin(spForAll.getString("im_username", ""), spForAll.getString("im_pwd", ""));

		String userId = getIntent().getStringExtra("userId");
		if (userId == null || "no".equals(userId)) {
			if (EMChatManager.getInstance().isConnected()) {
				setResult(RESULT_OK);
			} else {
				Toast.makeText(this, "登录聊天服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			}
		} else {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
		}
		finish();
	}
}
