/*
 * Hosts the app's four main screens as tabs of a TabActivity, each tab running its own activity
 * from an Intent. Custom TextViews and FrameLayouts act as the tab bar. onClick maps each of them
 * to a tab tag and passes both to init, which switches the tab and swaps the bar icons to mark the
 * selection. The first tab is selected on start.
 */
package com.zendefen.doctormanager.zero;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.zendefen.doctormanager.MineHomePageActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.one.FilghtBillActivity;
import com.zendefen.doctormanager.three.MakeAppointmentActivity;
import com.zendefen.doctormanager.two.MyReplyActivity;

/** 主界面 */
public class MainTabActivity extends TabActivity implements View.OnClickListener {

	public TabHost mHost;
	private FrameLayout replyFrameLayout, mineFrameLayout;
	/**
	 * Badge views for the mine and reply tabs, public so code outside this class can update them.
	 */
	public TextView numTextView, numTextView2;
	/**
	 * Static handle set in onCreate, so other code can reach the running tab host and its badge
	 * views.
	 */
	public static MainTabActivity instance;
	public int msgNum = 0;
	public int msgNum2 = 0;
	public TextView rbFight, rbReply, rbBook, rbMine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main_tab);
		findViewsInit();
		// Tells the EMChat SDK the app has finished initialising, only after the layout and tabs
		// exist.
		EMChat.getInstance().setAppInited();
	}

	public void findViewsInit() {
		mHost = getTabHost();
		// The tags "ONE" to "FOUR" must match the tags onClick passes to init, or
		// setCurrentTabByTag will not find the tab.
		mHost.addTab(mHost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this, FilghtBillActivity.class)));
		mHost.addTab(mHost.newTabSpec("TWO").setIndicator("TWO").setContent(new Intent(this, MyReplyActivity.class)));
		mHost.addTab(mHost.newTabSpec("THREE").setIndicator("THREE").setContent(new Intent(this, MakeAppointmentActivity.class)));
		mHost.addTab(mHost.newTabSpec("FOUR").setIndicator("FOUR").setContent(new Intent(this, MineHomePageActivity.class)));

		rbFight = (TextView) findViewById(R.id.rb_main_tab_fight);
		rbReply = (TextView) findViewById(R.id.rb_main_tab_reply);
		rbBook = (TextView) findViewById(R.id.rb_main_tab_book);
		rbMine = (TextView) findViewById(R.id.rb_main_tab_mine);
		numTextView = (TextView) findViewById(R.id.tv_main_tab_mine_num);
		numTextView2 = (TextView) findViewById(R.id.tv_main_tab_reply_num);
		mineFrameLayout = (FrameLayout) findViewById(R.id.flayout_main_tab_mine);
		replyFrameLayout = (FrameLayout) findViewById(R.id.flayout_main_tab_reply);

		rbFight.setOnClickListener(this);
		// The reply and mine tabs listen on their FrameLayouts, so onClick matches the layout ids,
		// not the TextView ids.
		replyFrameLayout.setOnClickListener(this);
		rbBook.setOnClickListener(this);
		mineFrameLayout.setOnClickListener(this);

		// Starts on the first tab.
		init("ONE", rbFight);
	}

	/**
	 * rb is compared by reference against the four fields; a view that matches none of them
	 * switches the tab but changes no icon. For rbFight, only the other three icons are reset to
	 * their false drawables, and rbFight's own icon is left as the layout draws it. Example: a
	 * book click calls init("THREE", rbBook), shows MakeAppointmentActivity, sets book_true, and
	 * sets reply_false and mine_false.
	 */
	public void init(String flag, TextView rb) {
		mHost.setCurrentTabByTag(flag);
		if (rb == rbFight) {
			rbReply.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.reply_false, 0, 0);
			rbBook.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_false, 0, 0);
			rbMine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_false, 0, 0);
		} else if (rb == rbReply) {
			rbReply.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.reply_true, 0, 0);
			rbBook.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_false, 0, 0);
			rbMine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_false, 0, 0);
		} else if (rb == rbBook) {
			rbReply.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.reply_false, 0, 0);
			rbBook.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_true, 0, 0);
			rbMine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_false, 0, 0);
		} else if (rb == rbMine) {
			rbReply.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.reply_false, 0, 0);
			rbBook.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.book_false, 0, 0);
			rbMine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mine_true, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rb_main_tab_fight:
			init("ONE", rbFight);
			break;

		case R.id.flayout_main_tab_reply:
			init("TWO", rbReply);
			break;

		case R.id.rb_main_tab_book:
			init("THREE", rbBook);
			break;

		case R.id.flayout_main_tab_mine:
			init("FOUR", rbMine);
			break;

		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
