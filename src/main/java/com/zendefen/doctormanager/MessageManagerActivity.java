/*
 * Paged list of the logged-in expert's questions, fetched ten at a time as request type 3810 and
 * ordered by create_time descending. onResume and pull-to-refresh both reset to items 1–10, clear
 * the adapter and reload, while load-more moves the window by ten and appends. The footer is
 * removed when a page comes back short or fails, and it is added back on the next reset once any
 * load-more has happened.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.zendefen.doctormanager.action.GetBillAction;
import com.zendefen.doctormanager.adapter.AdapterMsgManager;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetBillResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.view.DragListView.OnRefreshLoadingMoreListener;

public class MessageManagerActivity extends BaseActivity implements OnRefreshLoadingMoreListener, OnItemClickListener{
	private DragListView listView;
	private AdapterMsgManager adapter;
	
	//当前页最小index
	private int firstIndex = 1;
	//当前页最大index
	private int lastIndex = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_manager);

		findViewsInit();
	}
	
	private void findViewsInit(){
		listView = (DragListView)findViewById(R.id.lv_msg_manager);
		
		adapter = new AdapterMsgManager(this);
		listView.setAdapter(adapter);
		
		listView.setOnRefreshListener(this);
		
		listView.setOnItemClickListener(this);
		
	}
	
	/**
	 * Set by the first load-more and never cleared; afterwards each reset puts the footer back
	 * before reloading.
	 */
	private boolean isShowFoot = false;
	
	/**
	 * 获取问题列表数据
	 * @param firstIndex 当前页的第一个index
	 * @param lastIndex 当前页的最后一个index
	 */
	private void getBillData(int firstIndex,int lastIndex){
		String expertId = spForAll.getString("expertId", "");
		// expertId comes from the preferences written at login, and the other arguments are fixed,
		// so only the page window changes between calls.
		GetBillAction action = new GetBillAction(expertId, "1", "", "create_time", "desc", String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetBillResponse response = new GetBillResponse();
		Request request = new Request(action,response,3810);
		netManager.excute(request, this, this);
		
		showProgress("正在获取问题列表，请稍候！");
	}
	
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch(type){
		case 3810:
			GetBillResponse response = (GetBillResponse)request.getResponse();
			if("0".equals(response.code)){
				listView.onRefreshComplete();
				// Pages are appended and never replace earlier rows; the list is emptied only in
				// onResume and onRefresh.
				adapter.add(response.getBillList);
				// A page with fewer than ten rows, for example 7, means nothing is left to load,
				// so the footer is dropped.
				if(response.getBillList.size() < 10){
					//DragListView.mFootView是listView的脚布局
					listView.removeFooterView(listView.mFootView);
				}
			}else if("-3".equals(response.code)){
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this,LoginActivity.class));
			}else{
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				listView.removeFooterView(listView.mFootView);
			}
			// These run after every outcome, so the load-more state always ends and the empty view
			// is set even when the request failed.
			listView.onLoadMoreComplete(false);
			listView.setEmptyView(findViewById(android.R.id.empty));
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading from page one on every resume also refreshes the list after returning from
		// ProblemActivity.
		firstIndex = 1;
		lastIndex = 10;
		if(adapter != null){
			adapter.clear();
		}
		if(isShowFoot){
			listView.addFooterView(listView.mFootView);
		}
		getBillData(firstIndex, lastIndex);
	}

	@Override
	public void onRefresh() {
		firstIndex = 1;
		lastIndex = 10;
		if(adapter != null){
			adapter.clear();
		}
		if(isShowFoot){
			listView.addFooterView(listView.mFootView);
		}
		getBillData(firstIndex, lastIndex);
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// The compound assignments update the fields before the call, so after 1–10 the next
		// request asks for 11–20, then 21–30.
		getBillData(firstIndex += 10, lastIndex += 10);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The whole GetBill row is serialized into the "bill" extra, which ProblemActivity reads
		// to fill its screen.
		GetBill getBill = (GetBill) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, ProblemActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bill", getBill);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
