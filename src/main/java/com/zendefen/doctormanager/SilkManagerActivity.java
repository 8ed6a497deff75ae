/*
 * Shows a paged, pull-to-refresh list of silk records for the signed-in doctor, and opens
 * SilkDetailsActivity when a row is tapped. Each load builds a SilkManagerAction for a window of
 * positions, sends it through netManager tagged 3814, and getResult appends the returned list to
 * the adapter. onResume and onRefresh reset the window to 1 and 10 and clear the adapter, while
 * onLoadMore moves the window up by ten. firstIndex, lastIndex and isShowFoot are shared between
 * these callbacks and the result handler.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zendefen.doctormanager.action.SilkManagerAction;
import com.zendefen.doctormanager.adapter.AdapterSilkManager;
import com.zendefen.doctormanager.model.SilkManager;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.SilkManagerResponse;
import com.zendefen.doctormanager.view.DragListView;

 public class SilkManagerActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener,AdapterView.OnItemClickListener{

 	private DragListView listView;
 	private AdapterSilkManager adapter;
 	
 	/**
 	 * The window starts at 1 and 10 and moves up by ten on each load-more, so every request spans
 	 * ten positions.
 	 */
 	private int firstIndex = 1;
 	private int lastIndex = 10;
 	
 	/**
 	 * Set to true on the first load-more and never set back. It tells a reset to add the footer
 	 * again, because getResult removes the footer when a page is short or fails.
 	 */
 	private boolean isShowFoot = false;

 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_silk_manager);
 		
 		findViewsInit();
 		
 	}

 	private void findViewsInit() {
 		//可刷新的listview初始化
 		listView = (DragListView) findViewById(R.id.lv_silk_manager);
 		adapter = new AdapterSilkManager(this);
 		listView.setAdapter(adapter);
 		listView.setOnRefreshListener(this);
 		listView.setOnItemClickListener(this);
 	}
 	
 	//获得当前医生下的丝友数据
 	private void getSilkManager(int firstIndex,int lastIndex){
 		//1.准备action
 		String auth_id = spForAll.getString("auth_id","");
 		SilkManagerAction action = new SilkManagerAction(auth_id, String.valueOf(firstIndex), String.valueOf(lastIndex));
 		//2.准备response
 		SilkManagerResponse response = new SilkManagerResponse();
 		//3.准备request
 		Request request = new Request(action,response,3814);
 		//4.发送请求
 		netManager.excute(request,this,this);
 		
 		showProgress("正在获取患者列表，请稍候！");
 	}

 	//请求后返回的数据处理
 	@Override
 	public void getResult(Request request) {
 		super.getResult(request);
 		//请求数据根据type区分
 		int type = request.getType();
 		switch(type){
 		case 3814:
 			SilkManagerResponse response = (SilkManagerResponse) request.getResponse();
 			// On success the page is appended, not swapped in, so any path that starts over must
 			// clear the adapter first. A page with fewer than ten items means no further page, so
 			// the footer is removed; for example, 7 rows for window 11 to 20.
 			if("0".equals(response.code)){
 				listView.onRefreshComplete();
 				adapter.add(response.silkManagerList);
 				if(response.silkManagerList.size() < 10){
 					listView.removeFooterView(listView.mFootView);
 				}
 			}else if("-3".equals(response.code)){
 				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this,LoginActivity.class));
 			}
 			else{
 				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
 				listView.removeFooterView(listView.mFootView);
 			}
 			// This runs for every outcome, so the list always leaves its loading state. The empty
 			// view shows when the adapter holds no rows.
 			listView.onLoadMoreComplete(false);
 			listView.setEmptyView(findViewById(android.R.id.empty));
 			break;
 		}
 	}
 	
 	@Override
 	public void onResume() {
 		super.onResume();
 		// The first load also happens here, because onResume follows onCreate. Coming back from
 		// SilkDetailsActivity reloads page one from scratch.
 		firstIndex = 1;
 		lastIndex = 10;
 		if(adapter != null){
 			adapter.clear();
 		}
 		if(isShowFoot){
 			listView.addFooterView(listView.mFootView);
 		}
 		getSilkManager(firstIndex, lastIndex);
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
 		getSilkManager(firstIndex, lastIndex);
 	}

 	//获取更多的同时，更新界面--更新List
 	@Override
 	public void onLoadMore() {
 		isShowFoot = true;
 		// The += operators update the fields before the call, so the first load-more requests 11
 		// and 20.
 		getSilkManager(firstIndex+=10, lastIndex += 10);
 	}

 	@Override
 	public void onItemClick(AdapterView<?> parent, View view, int position,
 			long id) {
		// The tapped SilkManager goes to the next screen as a Serializable extra under the key
		// silk.
		SilkManager silkManager = (SilkManager) parent.getItemAtPosition(position);
		
		Intent intent = new Intent(this,SilkDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("silk", silkManager);
		intent.putExtras(bundle);
		startActivity(intent);
 	}
 	
 }
