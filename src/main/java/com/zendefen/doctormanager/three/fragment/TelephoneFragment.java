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
import com.zendefen.doctormanager.action.GetOnlineAskNumAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetOnlineAskNumResponse;
import com.zendefen.doctormanager.three.TelePhoneDetailsActivity;
import com.zendefen.doctormanager.three.action.NewTelephoneFragmentAction;
import com.zendefen.doctormanager.three.adapter.TelephoneFragmentAdapter;
import com.zendefen.doctormanager.three.data.TelePhoneData;
import com.zendefen.doctormanager.three.response.TelephoneFragmentResponse;
import com.zendefen.doctormanager.two.MyReplyActivity;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.zero.BaseFragment;
import com.zendefen.doctormanager.zero.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged phone service list (type MAKE_PHONE_ID). It also fetches the unread reply count (type
 * GET_ONLINE_ASK_NUM) on every resume and shows it as a badge.
 */
public class TelephoneFragment extends BaseFragment implements
		DragListView.OnRefreshLoadingMoreListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private Activity activity;
	/**
	 * Public, so other classes can reach the adapter and the list it shares with this fragment.
	 */
	public TelephoneFragmentAdapter adapter;
	private DragListView listView;
	public List<TelePhoneData> datas;
	private String state = "0";
	private int firstIndex = 1, lastIndex = 10;
	/**
	 * Set in onCreateView and nulled in onDestroy.
	 */
	public static TelephoneFragment fragment;
	private boolean isShowFoot = false;
	private JellyCache.LoadImage loadImage;
	private View view;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.telephone_fragment, null);
		fragment = this;
		listView = (DragListView) view
				.findViewById(R.id.telephone_fragment_listView1);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		datas = new ArrayList<TelePhoneData>();
		loadImage = new JellyCache.LoadImage();
		adapter = new TelephoneFragmentAdapter(activity, datas, loadImage);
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
		NewTelephoneFragmentAction action = new NewTelephoneFragmentAction(
				auth_id, state, firstIndex, lastIndex);
		TelephoneFragmentResponse response = new TelephoneFragmentResponse();
		Request request = new Request(action, response, Const.MAKE_PHONE_ID);
		netManager.excute(request, this, activity);
	}

	/**
	 * 根据状态重新获取数据
	 */
	public void getStateMessage(String states) {
		firstIndex = 1;
		lastIndex = 10;
		state = states;
		// The old rows are dropped before the request, so the list shows empty until the reply.
		datas.clear();
		adapter.notifyDataSetChanged();
		getMessage();
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		switch (request.getType()) {
		case Const.MAKE_PHONE_ID:
			TelephoneFragmentResponse response = (TelephoneFragmentResponse) request
					.getResponse();
			if (response.code == 0) {
				// The first page replaces the rows; later pages append.
				if (firstIndex == 1) {
					datas.clear();
				}
				datas.addAll(response.datas);
				adapter.notifyDataSetChanged();
				// Images are queued only for a first page. doTask runs once per row.
				if (firstIndex == 1) {
					for (int i = 0; i < datas.size(); i++) {
						TelePhoneData data = datas.get(i);
						loadImage.addTask(data.getUrl(), new ImageView(
								activity), false);
						loadImage.doTask(handler);
					}
				}
				// A page under ten rows removes the footer. A later refresh restores it once
				// isShowFoot is set.
				if (response.datas.size() < 10) {
					listView.removeFooterView(listView.mFootView);
				}
				if (response.is_end) { // 没有更多
					listView.onLoadMoreComplete(false);
				} else { // 有更多
					listView.onLoadMoreComplete(true);
				}
			} else {
				datas.clear();
				adapter.notifyDataSetChanged();
				showToast(response.msg);
				listView.removeFooterView(listView.mFootView);
			}
			listView.onRefreshComplete();
			break;
		// Reply-count result. Its code is compared as the string "0", while the list reply uses
		// the int 0.
		case Const.GET_ONLINE_ASK_NUM:
			GetOnlineAskNumResponse askNumResponse = (GetOnlineAskNumResponse) request
					.getResponse();
			// what = 2 selects the badge branch in handler2.
			Message msg = new Message();
			msg.what = 2;
			// The count is stored on MainTabActivity.instance before the message is sent, so
			// handler2 reads the new value. The instance must be non-null here.
			if ("0".equals(askNumResponse.code)) {
				MainTabActivity.instance.msgNum2 = askNumResponse.size;
			} else {
				MainTabActivity.instance.msgNum2 = 0;
			}
			// The badge views are updated only inside handler2, not here.
			handler2.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Back to the first window, so the reply replaces the list.
		firstIndex = 1;
		lastIndex = 10;
		if (isShowFoot) {
			listView.addFooterView(listView.mFootView);
		}
		getMessage();
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// Advance both bounds by ten, so 1 and 10 becomes 11 and 20.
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
			TelePhoneData data = datas.get(arg2 - 1);
			if (data != null) {
				Intent intent = new Intent(activity,
						TelePhoneDetailsActivity.class);
				intent.putExtra("money", data.amount);
				intent.putExtra("name", data.nickname);
				intent.putExtra("gender", data.gender);
				intent.putExtra("state", data.state);
				intent.putExtra("headUrl", data.getUrl());
				intent.putExtra("phone", data.phone);
				intent.putExtra("id", data.id);
				intent.putExtra("stateStr", data.stateStr);
				intent.putExtra("day", data.day);
				intent.putExtra("times", data.times);
				intent.putExtra("phone_time", data.phone_times);
				intent.putExtra("content", data.user_message);
				intent.putExtra("expire_time", data.expire_time);
				// The key is spelled "postion", and the receiver must read it under that exact
				// key. The value is the datas index with the header removed.
				intent.putExtra("postion", arg2 - 1);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 获取回复数
	 */
	public void getOnlineAskNum2() {
		String auth_id = spForAll.getString("auth_id", "");
		GetOnlineAskNumAction replyAction = new GetOnlineAskNumAction(auth_id,
				"2");
		GetOnlineAskNumResponse replyResponse = new GetOnlineAskNumResponse();
		Request replyRequest = new Request(replyAction, replyResponse,
				Const.GET_ONLINE_ASK_NUM);
		netManager.excute(replyRequest, this, activity);
	}

	/**
	 * Shows or hides the reply-count badges from MainTabActivity.instance.msgNum2. Only what = 2
	 * is handled.
	 */
	public Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				int m = MainTabActivity.instance.msgNum2;
				// A positive count shows the main tab badge, and MyReplyActivity's badge too if
				// that screen exists. Zero or below hides only the main tab badge.
				if (m > 0) {
					MainTabActivity.instance.numTextView2
							.setVisibility(View.VISIBLE);
					MainTabActivity.instance.numTextView2.setText(m + "");
					if (MyReplyActivity.instance != null) {
						MyReplyActivity.instance.msgNumTextView
								.setVisibility(View.VISIBLE);
						MyReplyActivity.instance.msgNumTextView.setText(m + "");
					}
				} else {
					MainTabActivity.instance.numTextView2
							.setVisibility(View.GONE);
					MainTabActivity.instance.numTextView2.setText("0");
				}
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The count is asked for on every resume. An unanswered request leaves the badge
		// unchanged.
		getOnlineAskNum2();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int firstVisibleItem = listView.getFirstVisiblePosition();
			int lastVisibleItem = listView.getLastVisiblePosition();
			// Clamp to the adapter's last index. The row at lastVisibleItem itself is not queued.
			if (lastVisibleItem >= adapter.getCount()) {
				lastVisibleItem = adapter.getCount() - 1;
			}
			for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
				TelePhoneData data = datas.get(i);
				loadImage.addTask(data.getUrl(), new ImageView(activity), false);
			}
			loadImage.doTask(handler);
			break;
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message redraws the list; its content is ignored.
			adapter.notifyDataSetChanged();
		}
	};
}
