/*
 * Lists the expert's bill records a page at a time and shows two running totals under the list.
 * onCreate binds the views and fetches the first page. Each list reply appends to the adapter and
 * then starts the totals requests, so both totals are fetched again after every page load, refresh
 * included. onRefresh resets the window and clears the list, and onLoadMore moves the window
 * forward.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.GetAccountRecordAction;
import com.zendefen.doctormanager.action.GetAllMoneyAction;
import com.zendefen.doctormanager.action.GetRedPackageAction;
import com.zendefen.doctormanager.adapter.AdapterAccount;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetAccountRecordResponse;
import com.zendefen.doctormanager.response.GetAllAskMoneyResponse;
import com.zendefen.doctormanager.response.GetAllRedPackageResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * Bill history with pull-to-refresh and load more in pages of 10. Requests run as a chain: the
 * GET_ACCOUNT_RECORD list, then GET_ALL_ASK_MONEY, then GET_ALL_RED_PACKAGE.
 */
public class MyAccountRecordActivity extends BaseActivity implements
		View.OnClickListener, DragListView.OnRefreshLoadingMoreListener {

	private DragListView dragListView;
	private AdapterAccount adapterAccount;
	/**
	 * Page window sent to the server; it starts at 1 and 10 and both ends move by 10 per page,
	 * e.g. 11 and 20 for the second page.
	 */
	private int firstIndex = 1;
	private int lastIndex = 10;
	/**
	 * Becomes true on the first load-more and is never reset; after that, every refresh puts back
	 * the footer that a short page may have removed.
	 */
	private boolean isShowFoot = false;
	private TextView askMoneyTextView;
	private TextView redPackageTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_record);
		findViewsInit();
		getAccountRecord(firstIndex, lastIndex);
	}

	private void findViewsInit() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_all_title);
		titleTextView.setText("账单记录");
		ImageView backImageView = (ImageView) findViewById(R.id.iv_all_back);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		dragListView = (DragListView) findViewById(R.id.dlv_my_account_record);
		adapterAccount = new AdapterAccount(MyAccountRecordActivity.this);
		dragListView.setAdapter(adapterAccount);
		dragListView.setOnRefreshListener(this);
		askMoneyTextView = (TextView) findViewById(R.id.tv_my_account_record_ask_money);
		redPackageTextView = (TextView) findViewById(R.id.tv_my_account_record_red_money);
	}

	private void getAccountRecord(int firstIndex, int lastIndex) {
		// The auth id comes from shared preferences and is an empty string if none is stored.
		String auth_id = spForAll.getString("auth_id", "");
		GetAccountRecordAction action = new GetAccountRecordAction(auth_id,
				String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetAccountRecordResponse r = new GetAccountRecordResponse();
		Request request = new Request(action, r, Const.GET_ACCOUNT_RECORD);
		netManager.excute(request, this, this);
		showProgress("正在获取账户记录，请稍候！");
	}
	/**
	 * Sent without a progress dialog, unlike the list request.
	 */
	private void getAllAskMoney() {
		String auth_id = spForAll.getString("auth_id", "");
		GetAllMoneyAction action = new GetAllMoneyAction(auth_id);
		GetAllAskMoneyResponse r = new GetAllAskMoneyResponse();
		Request request = new Request(action, r, Const.GET_ALL_ASK_MONEY);
		netManager.excute(request, this, this);
	}
	private void getAllRedPackage() {
		String auth_id = spForAll.getString("auth_id", "");
		GetRedPackageAction action = new GetRedPackageAction(auth_id);
		GetAllRedPackageResponse r = new GetAllRedPackageResponse();
		Request request = new Request(action, r, Const.GET_ALL_RED_PACKAGE);
		netManager.excute(request, this, this);
	}
	@Override
	public void getResult(Request r) {
		super.getResult(r);
		switch (r.getType()) {
		case Const.GET_ACCOUNT_RECORD:
			GetAccountRecordResponse r1 = (GetAccountRecordResponse) r.getResponse();
			if ("0".equals(r1.code)) {
				adapterAccount.add(r1.accountRecordList);
				// A page with fewer than 10 records is taken as the last, so the load-more footer
				// is removed: 7 records in window 11–20 ends paging. An error reply also removes
				// it.
				if (r1.accountRecordList.size() < 10) {
					dragListView.removeFooterView(dragListView.mFootView);
				}
			} else {
				showToast(r1.msg);
				dragListView.removeFooterView(dragListView.mFootView);
			}
			// Both the refresh and the load-more indicators are reset, whichever one started this
			// request.
			dragListView.onRefreshComplete();
			dragListView.onLoadMoreComplete(false);
			dragListView.setEmptyView(findViewById(android.R.id.empty));
			// The totals chain starts here even when the list request failed.
			getAllAskMoney();
			break;
		case Const.GET_ALL_ASK_MONEY:
			GetAllAskMoneyResponse r2 = (GetAllAskMoneyResponse) r.getResponse();
			if ("0".equals(r2.code)) {
				askMoneyTextView.setText(String.valueOf(r2.consultMoney));
			} else {
				showToast(r2.msg);
			}
			// The red-package request follows whether or not the ask-money request succeeded.
			getAllRedPackage();
			break;
		case Const.GET_ALL_RED_PACKAGE:
			GetAllRedPackageResponse r3 = (GetAllRedPackageResponse) r.getResponse();
			if ("0".equals(r3.code)) {
				redPackageTextView.setText(String.valueOf(r3.redPackage));
			} else {
				showToast(r3.msg);
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The window goes back to the first page and the adapter is emptied first, so the new page
		// replaces the list instead of being appended to it.
		firstIndex = 1;
		lastIndex = 10;
		if (adapterAccount != null) {
			adapterAccount.clear();
		}
		if (isShowFoot) {
			dragListView
					.addFooterView(dragListView.mFootView);
		}
		getAccountRecord(firstIndex, lastIndex);
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// Both ends move by 10, matching the short-page test of 10 in getResult.
		firstIndex = firstIndex + 10;
		lastIndex = lastIndex + 10;
		getAccountRecord(firstIndex, lastIndex);
	}
}
