/*
 * Stand-in for the EaseMob demo UI's conversation screen. It shows the peer (extra "silkName",
 * else the IM user name "userId"), sends typed text to that peer through EMChatManager and lists
 * the texts sent to that peer.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

/**
 * Lists only texts sent from this process to the peer, never received messages, whereas the demo
 * UI's conversation screen shows the stored conversation in both directions.
 */
public class ChatActivity extends Activity {
	private String toChatUsername;
	private EditText editText;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toChatUsername = getIntent().getStringExtra("userId");
		String silkName = getIntent().getStringExtra("silkName");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView nameView = new TextView(this);
		nameView.setText(silkName != null && silkName.length() > 0 ? silkName : toChatUsername);
		layout.addView(nameView);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (EMMessage message : EMChatManager.getInstance().getSentMessages()) {
			if (message.getType() == EMMessage.Type.TXT && toChatUsername != null
					&& toChatUsername.equals(message.getTo())) {
				adapter.add(((TextMessageBody) message.getBody()).getMessage());
			}
		}
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bottom = new LinearLayout(this);
		editText = new EditText(this);
		bottom.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		bottom.addView(send);
		layout.addView(bottom);
		setContentView(layout);
	}

	private void sendText() {
		String text = editText.getText().toString();
		if (text.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		message.setReceipt(toChatUsername);
		message.addBody(new TextMessageBody(text));
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			Toast.makeText(this, "发送失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		adapter.add(text);
		editText.setText("");
	}
}
