/*
 * Shows the user message list by giving the list view an AdapterMsg built from this activity, with
 * no request made here.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.widget.ListView;

import com.zendefen.doctormanager.adapter.AdapterMsg;

/**
 * 用户消息列表
 */
public class MessageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		findViewsInit();
	}

	private void findViewsInit(){
		ListView listView = (ListView)findViewById(R.id.lv_message);
		
		AdapterMsg adapter = new AdapterMsg(this);
		listView.setAdapter(adapter);
	}
	
}
