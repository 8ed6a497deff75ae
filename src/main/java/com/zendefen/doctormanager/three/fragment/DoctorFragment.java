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

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.GetSilkImAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetSilkImResponse;
import com.zendefen.doctormanager.three.DoctorActivity;
import com.zendefen.doctormanager.three.action.DoctorFragmentAction;
import com.zendefen.doctormanager.three.adapter.DoctorFragmentAdapter;
import com.zendefen.doctormanager.three.data.DoctorData;
import com.zendefen.doctormanager.three.response.DoctorFragmentResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.zero.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of doctors. Type DOCTORFRAGMENT loads the list and type GET_SILK_IM looks up the IM
 * user; getResult handles both replies.
 */
public class DoctorFragment extends BaseFragment implements
		DragListView.OnRefreshLoadingMoreListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private Activity activity;
	private DoctorFragmentAdapter adapter;
	private DragListView listView;
	private List<DoctorData> datas;
	private String state = "1";
	/**
	 * The paging window moves ten at a time: 1 and 10, then 11 and 20, and so on. firstIndex == 1
	 * means the first page.
	 */
	private int firstIndex = 1, lastIndex = 10;
	private boolean isShowFoot = false;
	private JellyCache.LoadImage loadImage;
	private View view;
	/**
	 * Set in onCreateView and cleared in onDestroy. It is null whenever no view has been created.
	 */
	public static DoctorFragment fragment;
	/**
	 * Servicing and done counts from the last successful list reply.
	 */
	public int start = 0, end = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.doctor_fragment, null);
		fragment = this;
		listView = (DragListView) view
				.findViewById(R.id.doctor_fragment_listView1);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		datas = new ArrayList<DoctorData>();
		loadImage = new JellyCache.LoadImage();
		adapter = new DoctorFragmentAdapter(activity, datas, loadImage);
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
		DoctorFragmentAction action = new DoctorFragmentAction(auth_id,
				firstIndex, lastIndex, state);
		DoctorFragmentResponse response = new DoctorFragmentResponse();
		Request request = new Request(action, response, Const.DOCTORFRAGMENT);
		netManager.excute(request, this, activity);
	}

	/**
	 * 根据状态重新获取数据
	 */
	public void getStateMessage(String states) {
		firstIndex = 1;
		lastIndex = 10;
		state = states;
		getMessage();
	}

	/**
	 * 获取sil_k IM
	 */
	public void getSilkIM(String user_id) {
		GetSilkImAction action = new GetSilkImAction(user_id);
		GetSilkImResponse response = new GetSilkImResponse();
		Request request = new Request(action, response, Const.GET_SILK_IM);
		netManager.excute(request, this, getActivity());
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		switch (request.getType()) {
		case Const.DOCTORFRAGMENT:
			DoctorFragmentResponse response = (DoctorFragmentResponse) request
					.getResponse();
			if (response.code == 0) {
				// The first page replaces the list; later pages append to it.
				if (firstIndex == 1) {
					datas.clear();
				}
				start = response.servicingCount;
				end = response.doneCount;
				datas.addAll(response.datas);
				// Images are queued only for a first page. Rows from later pages get their images
				// when scrolling stops.
				if (firstIndex == 1) {
					for (int i = 0; i < datas.size(); i++) {
						DoctorData data = datas.get(i);
						loadImage.addTask(data.getUrl(), new ImageView(
								activity), false);
						loadImage.doTask(handler);
					}
				}
				// A page shorter than ten drops the footer. onRefresh adds it back once isShowFoot
				// is set.
				if (response.datas.size() < 10) {
					listView.removeFooterView(listView.mFootView);
				}
				// is_end tells the list whether more pages can be requested.
				if (response.is_end) { // 没有更多
					listView.onLoadMoreComplete(false);
				} else { // 有更多
					listView.onLoadMoreComplete(true);
				}
			} else {
				showToast(response.msg);
				// On failure the list is emptied and the footer dropped. The message is shown as a
				// toast.
				if (datas != null) {
					datas.clear();
				}
				listView.removeFooterView(listView.mFootView);
			}
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			break;
		case Const.GET_SILK_IM:
			GetSilkImResponse silkImResponse = (GetSilkImResponse) request
					.getResponse();
			if (silkImResponse.code == 0) {
				Intent intent = new Intent(getActivity(), SplashActivity.class);
				// The IM username goes to SplashActivity under the key "userId".
				intent.putExtra("userId", silkImResponse.username);
				startActivity(intent);
			} else {
				showToast(silkImResponse.msg);
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		firstIndex = 1;
		lastIndex = 10;
		// isShowFoot becomes true on the first load-more and is never reset. From then on every
		// refresh adds the footer back.
		if (isShowFoot) {
			listView.addFooterView(listView.mFootView);
		}
		getMessage();
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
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
			DoctorData data = datas.get(arg2 - 1);
			if (data != null) {
				Intent intent = new Intent(activity, DoctorActivity.class);
				// Concatenating with "" turns a null field into the text "null" rather than a null
				// extra.
				intent.putExtra("money", data.price + "");
				intent.putExtra("name", data.nickname);
				intent.putExtra("gender", data.gender + "");
				intent.putExtra("state", data.service_status);
				intent.putExtra("headUrl", data.getUrl());
				intent.putExtra("phone", data.user_mobile + "");
				intent.putExtra("create_time", data.create_time);
				intent.putExtra("expireDate", data.expireDate);
				intent.putExtra("id", data.id);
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
			// Clamp to the adapter's last index. The loop stops before lastVisibleItem, so that
			// row is not queued.
			if (lastVisibleItem >= adapter.getCount()) {
				lastVisibleItem = adapter.getCount() - 1;
			}
			for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
				DoctorData data = datas.get(i);
				loadImage.addTask(data.getUrl(), new ImageView(activity), false);
			}
			loadImage.doTask(handler);
			break;
		}
	}

	/**
	 * Any message, including from the image loader, redraws the whole list. The message content is
	 * ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};
}
