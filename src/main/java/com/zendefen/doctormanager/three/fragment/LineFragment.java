package com.zendefen.doctormanager.three.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.three.LineDetailsActivity;
import com.zendefen.doctormanager.three.action.NewLineFragmentAction;
import com.zendefen.doctormanager.three.adapter.LineFragmentAdapter;
import com.zendefen.doctormanager.three.data.LineData;
import com.zendefen.doctormanager.three.response.LineFragmentResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.zero.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of service records, loaded with request type LINE_SERVICE_ID. State "0" is the
 * starting filter.
 */
public class LineFragment extends BaseFragment implements
		DragListView.OnRefreshLoadingMoreListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private Activity activity;
	private LineFragmentAdapter adapter;
	private DragListView listView;
	private List<LineData> datas;
	private String state = "0";
	/**
	 * Windows of ten: 1 and 10, then 11 and 20. onRefresh and getStateMessage return to 1 and 10.
	 */
	private int firstIndex = 1, lastIndex = 10;
	private boolean isShowFoot = false;
	private JellyCache.LoadImage loadImage;
	private View view;
	public static LineFragment fragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.line_fragment, null);
		// Static handle for other classes. It is cleared in onDestroy, so callers must check for
		// null.
		fragment = this;
		listView = (DragListView) view
				.findViewById(R.id.line_fragment_listView1);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		datas = new ArrayList<LineData>();
		loadImage = new JellyCache.LoadImage();
		adapter = new LineFragmentAdapter(activity, datas, loadImage);
		listView.setAdapter(adapter);
		getMessage();
		return view;
	}

	/********************** 业务 ************************/

	/**
	 * 获取列表数据
	 */
	public void getMessage() {
		String auth_id = spForAll.getString("auth_id", "");
		NewLineFragmentAction action = new NewLineFragmentAction(auth_id,
				state, firstIndex, lastIndex);
		LineFragmentResponse response = new LineFragmentResponse();
		Request request = new Request(action, response, Const.LINE_SERVICE_ID);
		netManager.excute(request, this, activity);
	}

	/**
	 * 根据状态重新获取数据
	 */
	public void getStateMessage(String states) {
		firstIndex = 1;
		lastIndex = 10;
		state = states;
		// Clearing before the request empties the list at once. It stays empty until the reply
		// arrives.
		datas.clear();
		adapter.notifyDataSetChanged();
		getMessage();
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		switch (request.getType()) {
		case Const.LINE_SERVICE_ID:
			LineFragmentResponse response = (LineFragmentResponse) request
					.getResponse();
			if (response.code == 0) {
				// The first page replaces the rows; a later page is appended.
				if (firstIndex == 1) {
					datas.clear();
				}
				datas.addAll(response.datas);
				// The list is redrawn before image tasks start. Image arrivals redraw it again
				// through handler.
				adapter.notifyDataSetChanged();
				// Only a first page queues images. Later pages rely on the scroll-idle handler.
				if (firstIndex == 1) {
					for (int i = 0; i < datas.size(); i++) {
						LineData data = datas.get(i);
						loadImage.addTask(data.getUrl(), new ImageView(
								activity), false);
						loadImage.doTask(handler);
					}
				}
				// Fewer than ten rows means this is the last page, so the footer goes.
				if (response.datas.size() < 10) {
					listView.removeFooterView(listView.mFootView);
				}
				if (response.is_end) { // 没有更多
					listView.onLoadMoreComplete(false);
				} else { // 有更多
					listView.onLoadMoreComplete(true);
				}
			} else {
				// A failed reply empties the list whatever page was asked for.
				datas.clear();
				adapter.notifyDataSetChanged();
				showToast(response.msg);
				listView.removeFooterView(listView.mFootView);
			}
			listView.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onRefresh() {
		firstIndex = 1;
		lastIndex = 10;
		// Once any load-more has run, each refresh adds the footer back.
		if (isShowFoot) {
			listView.addFooterView(listView.mFootView);
		}
		getMessage();
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// Both bounds move together, so each request still spans ten rows.
		firstIndex += 10;
		lastIndex += 10;
		getMessage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fragment = null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// position 0 is the list header; header and footer rows have no data
		if (datas != null && arg2 - 1 >= 0 && arg2 - 1 < datas.size()) {
			LineData data = datas.get(arg2 - 1);
			if (data != null) {
				// The detail screen gets the row's fields as String extras. The description
				// travels under the key "content".
				Intent intent = new Intent(activity, LineDetailsActivity.class);
				intent.putExtra("money", data.amount);
				intent.putExtra("name", data.nickname);
				intent.putExtra("gender", data.gender);
				intent.putExtra("state", data.state);
				intent.putExtra("headUrl", data.getUrl());
				intent.putExtra("phone", data.mobile);
				intent.putExtra("id", data.id);
				intent.putExtra("day",data.day);
				intent.putExtra("times",data.times);
				intent.putExtra("content", data.description);
				intent.putExtra("addr", data.addr);
				intent.putExtra("stateStr", data.stateStr);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int firstVisibleItem = listView.getFirstVisiblePosition();
			int lastVisibleItem = listView.getLastVisiblePosition();
			// Keep the index inside the adapter. Rows are queued up to, but not including,
			// lastVisibleItem.
			if (lastVisibleItem >= adapter.getCount()) {
				lastVisibleItem = adapter.getCount() - 1;
			}
			for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
				LineData data = datas.get(i);
				loadImage.addTask(data.getUrl(), new ImageView(activity), false);
			}
			loadImage.doTask(handler);
			break;
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Redraws the list for any message; what the message holds is ignored.
			adapter.notifyDataSetChanged();
		}
	};
}
