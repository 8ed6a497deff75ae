/*
 * Shows the gift package list by giving the layout's list view an AdapterGift built from this
 * activity alone, with no request made here.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.widget.ListView;

import com.zendefen.doctormanager.adapter.AdapterGift;

/**
 * 赠送的礼包信息
 */
public class GiftActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		
		findViewsInit();
	}
	
	private void findViewsInit(){
		ListView listView = (ListView)findViewById(R.id.lv_gift);
		
		AdapterGift adapter = new AdapterGift(this);
		listView.setAdapter(adapter);
	}
}
