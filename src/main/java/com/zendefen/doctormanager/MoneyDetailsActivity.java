/*
 * Shows balance details by giving a plain list view an AdapterMoneyDetails built from this
 * activity; nothing else is loaded or handled here.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.widget.ListView;

import com.zendefen.doctormanager.adapter.AdapterMoneyDetails;

/**
 * 账户余额
 *
 */
public class MoneyDetailsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_details);
		
		findViewsInit();
	}

	private void findViewsInit(){
		ListView listView = (ListView)findViewById(R.id.lv_money_details);
		AdapterMoneyDetails adapter = new AdapterMoneyDetails(this);
		listView.setAdapter(adapter);
	}
}
