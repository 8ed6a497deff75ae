/*
 * Lists paid bills in pages of ten in a pull-to-refresh list and exposes fightMoneyBill to claim
 * one by id. Requests go out as type 3820 (list page) or 3821 (claim) and come back to getResult.
 * A list reply is appended to the adapter, and a claim reply shows the server message and reloads
 * the list from the first page. firstIndex and lastIndex hold the current page window and are
 * shared by onRefresh, onLoadMore and freshMoneyBillData.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zendefen.doctormanager.action.FightBillAction;
import com.zendefen.doctormanager.action.GetMoneyBillAction;
import com.zendefen.doctormanager.adapter.AdapterFightBill;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.FightBillResponse;
import com.zendefen.doctormanager.response.GetMoneyBillResponse;
import com.zendefen.doctormanager.view.DragListView;

public class FightBillActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener, View.OnClickListener {
	
	private AdapterFightBill adapter;
	private DragListView listView;
	/**
	 * Window of the page last asked for. Both ends move together by 10, so the requests go 1..10,
	 * then 11..20, and so on.
	 */
	private int firstIndex = 1;
	private int lastIndex = 10;
	/**
	 * Set by the first load-more and never reset. After that, each refresh adds the footer back,
	 * because a short page removes it.
	 */
	private boolean isShowFoot = false;
	/**
	 * Set to the screen being created in findViewsInit and never cleared in this class.
	 */
	public static FightBillActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fight_bill);
		findViewsInit();
		// Only onCreate loads the first page; this screen does not reload on resume.
		getMoneyBillData(firstIndex, lastIndex);
	}
	
	private void findViewsInit(){
		instance = this;
		listView = (DragListView) findViewById(R.id.lv_fight_bill);
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setOnClickListener(this);
		adapter = new AdapterFightBill(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
	}

	private void getMoneyBillData(int firstIndex, int lastIndex) {
		GetMoneyBillAction action = new GetMoneyBillAction(String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetMoneyBillResponse response = new GetMoneyBillResponse();
		Request request = new Request(action, response, 3820);
		netManager.excute(request, this, this);
	}
	
	/**
	 * Uses the auth_id saved in preferences, or an empty string if none is stored.
	 */
	public void fightMoneyBill(String qid){
		String auth_id = spForAll.getString("auth_id", "");
		FightBillAction action = new FightBillAction(auth_id, qid);
		FightBillResponse response = new FightBillResponse();
		Request request = new Request(action, response, 3821);
		netManager.excute(request, this, this);
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case 3820:
			GetMoneyBillResponse response = (GetMoneyBillResponse) request.getResponse();
			if("0".equals(response.code)){
				listView.onRefreshComplete();
				adapter.add(response.getMoneyBillList);
				// Fewer than ten rows means the last page, so the load-more footer is removed. For
				// example, a reply of 4 rows for 11..20 ends paging.
				if(response.getMoneyBillList.size() < 10){
					listView.removeFooterView(listView.mFootView);
				}
			}else if("-3".equals(response.code)){
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(FightBillActivity.this, LoginActivity.class));
			}else{
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				listView.removeFooterView(listView.mFootView);
			}
			// Reached for every 3820 reply, so the load-more state is reset even when the request
			// fails.
			listView.onLoadMoreComplete(false);
			listView.setEmptyView(findViewById(android.R.id.empty));
			break;
			
		case 3821:
			FightBillResponse fightBillResponse = (FightBillResponse) request.getResponse();
			// Every code other than -3 is treated as finished: the server message is shown and the
			// list is reloaded from page one.
			if("-3".equals(fightBillResponse.code)){
				Toast.makeText(this, fightBillResponse.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(FightBillActivity.this, LoginActivity.class));
				return;
			}else{	
				Toast.makeText(this, fightBillResponse.msg, Toast.LENGTH_SHORT).show();
				freshMoneyBillData();
			}
			break;

		default:
			break;
		}
	}
	
	private void freshMoneyBillData(){
		firstIndex = 1;
		lastIndex = 10;
		// The adapter is emptied before the request, so the reply starts a fresh list instead of
		// being appended to the old rows.
		adapter.clear();
		if(isShowFoot){
			listView.addFooterView(listView.mFootView);
		}
		getMoneyBillData(firstIndex, lastIndex);
	}

	@Override
	public void onRefresh() {
		freshMoneyBillData();
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// The compound assignments update the fields before the call. From 1..10, the request asks
		// for 11..20 and the fields keep that window.
		getMoneyBillData(firstIndex+=10, lastIndex+=10);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_all_back:
			finish();
			break;
		default:
			break;
		}
	}

}
