/*
 * Home screen with four tabs, each hosting its own activity, switched by a radio group instead of
 * the tab host's own indicators. Each tag from "ONE" to "FOUR" pairs with one radio button. init
 * moves the tab host and checks the matching button, and the group's change listener calls init
 * again, so tab and button stay in step.
 */
package com.zendefen.doctormanager;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

public class HomeTabActivity extends TabActivity implements OnCheckedChangeListener{
	/**
	 * Set in findViewsInit; init uses it, so init must not run before findViewsInit.
	 */
	public TabHost mHost;
	
	public RadioButton rbGetBill;
	public RadioButton rbMsgManager;
	public RadioButton rbSilkManager;
	public RadioButton rbMine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_tab);
		
		findViewsInit();
	}
	
	public void findViewsInit(){
		mHost = getTabHost();
		mHost.addTab(mHost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this, GetBillActivity.class)));
		mHost.addTab(mHost.newTabSpec("TWO").setIndicator("TWO").setContent(new Intent(this, MessageManagerActivity.class)));
		mHost.addTab(mHost.newTabSpec("THREE").setIndicator("THREE").setContent(new Intent(this, SilkManagerActivity.class)));
		mHost.addTab(mHost.newTabSpec("FOUR").setIndicator("FOUR").setContent(new Intent(this, MineActivity.class)));

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_home_tab);
		
		rbGetBill = (RadioButton)findViewById(R.id.rb_home_get_bill);
		rbMsgManager = (RadioButton)findViewById(R.id.rb_home_msg_manager);
		rbSilkManager = (RadioButton)findViewById(R.id.rb_home_silk_manager);
		rbMine = (RadioButton)findViewById(R.id.rb_home_mine);
		// The listener is attached before the first init, so checking rbGetBill there calls
		// onCheckedChanged, which calls init("ONE") again; that second setChecked(true) finds the
		// button already checked and does not fire again, so there is no loop.
		radioGroup.setOnCheckedChangeListener(this);
		
		init("ONE", rbGetBill);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the four buttons change nothing.
		switch (checkedId) {
		case R.id.rb_home_get_bill:
			init("ONE", rbGetBill);
			break;
		case R.id.rb_home_msg_manager:
			init("TWO", rbMsgManager);
			break;
		case R.id.rb_home_silk_manager:
			init("THREE", rbSilkManager);
			break;
		case R.id.rb_home_mine:
			init("FOUR", rbMine);
			break;
		}
	}
	
	public void init(String flag, RadioButton rb){
		mHost.setCurrentTabByTag(flag);
		rb.setChecked(true);
	}
}
