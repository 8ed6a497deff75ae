/*
 * Lists the expert's past voice messages in pages of ten in a pull-to-refresh list and deletes
 * them on request. getVoiceList asks for items firstIndex to lastIndex, tagged 3889, and getResult
 * appends them to the adapter. It hides the footer when a page holds fewer than ten or the request
 * fails. delVoice sends a delete tagged 3891, and a successful delete reloads from the first page
 * through freshData.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.DelVoiceAction;
import com.zendefen.doctormanager.action.GetVoiceListAction;
import com.zendefen.doctormanager.adapter.AdapterVoiceHistory;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.DelVoiceResponse;
import com.zendefen.doctormanager.response.GetVoiceListResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.view.MediaPlayerS;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * 语音历史
 * 
 */
public class VoiceHistoryActivity extends BaseActivity implements
		View.OnClickListener, DragListView.OnRefreshLoadingMoreListener {
	private DragListView dragListView;
	private AdapterVoiceHistory adapterVoiceHistory; // 适配器
	/**
	 * Page window bounds: onLoadMore moves both by ten, e.g. 1-10, then 11-20, then 21-30.
	 */
	private int firstIndex = 1;
	private int lastIndex = 10;
	/**
	 * Set once more pages were loaded; freshData then re-adds the footer, which a short page may
	 * have removed.
	 */
	private boolean isShowFoot = false; // 是否显示FootView

	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the live screen through
	 * it.
	 */
	public static VoiceHistoryActivity instance = null;
	
	/**
	 * Public so code outside this class can use the same player; stopped in onDestroy.
	 */
	public MediaPlayerS mediaPlayerS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_voice_history);
		findViewsInit();
		getVoiceList(firstIndex, lastIndex);
	}

	private void findViewsInit() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_all_title);
		titleTextView.setText("历史留言");

		ImageView backImageView = (ImageView) findViewById(R.id.iv_all_back);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);

		dragListView = (DragListView) findViewById(R.id.dlv_voice_history);
		adapterVoiceHistory = new AdapterVoiceHistory(this);
		dragListView.setAdapter(adapterVoiceHistory);
		dragListView.setOnRefreshListener(this);

		mediaPlayerS = new MediaPlayerS();

	}

	private void getVoiceList(int firstIndex, int lastIndex) {
		// The expert id comes from shared preferences and is an empty string if it was never
		// stored.
		String expertId = spForAll.getString("expertId", "");
		GetVoiceListAction action = new GetVoiceListAction(expertId,
				String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetVoiceListResponse response = new GetVoiceListResponse();
		Request request = new Request(action, response,
				3889);
		netManager.excute(request, this, this);
		showProgress("正在获取语音留言，请稍候！");
	}
	
	/**
	 * The ids string is passed to the server unchanged.
	 */
	public void delVoice(String ids) {
		String auth_id = spForAll.getString("auth_id", "");
		DelVoiceAction action = new DelVoiceAction(auth_id, ids);
		DelVoiceResponse response = new DelVoiceResponse();
		Request request = new Request(action, response, 3891);
		netManager.excute(request, this, VoiceHistoryActivity.this);
		showProgress("正在删除语音留言，请稍候！");
	}

	@Override
	public void getResult(Request r) {
		super.getResult(r);
		switch (r.getType()) {
		case 3889:
			GetVoiceListResponse response = (GetVoiceListResponse) r
					.getResponse();
			if ("0".equals(response.code)) {
				adapterVoiceHistory.add(response.voiceList);
				// A page with fewer than ten items is the last one, so the footer is removed to
				// stop further loading.
				if (response.voiceList.size() < 10) {
					dragListView.removeFooterView(dragListView.mFootView);
				}
			} else {
				this.showToast(response.msg);
				dragListView.removeFooterView(dragListView.mFootView);
			}
			// Both the refresh and the load-more indicators are closed, whichever one started the
			// request.
			dragListView.onRefreshComplete();
			dragListView.onLoadMoreComplete(false);
			dragListView.setEmptyView(findViewById(android.R.id.empty));
			break;

		case 3891:
			DelVoiceResponse response2 = (DelVoiceResponse) r.getResponse();
			if("0".equals(response2.code)){
				this.freshData();
			}
			// The server message is shown whether the delete succeeded or not.
			this.showToast(response2.msg);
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

	/**
	 * Resets the window and clears the adapter before reloading, so the appended items are not
	 * duplicated.
	 */
	private void freshData() {
		firstIndex = 1;
		lastIndex = 10;
		if (adapterVoiceHistory != null) {
			adapterVoiceHistory.clear();
		}
		if (isShowFoot) {
			dragListView.addFooterView(dragListView.mFootView);
		}
		getVoiceList(firstIndex, lastIndex);
	}

	@Override
	public void onRefresh() {
		freshData();
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		firstIndex = firstIndex + 10;
		lastIndex = lastIndex + 10;
		getVoiceList(firstIndex, lastIndex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		mediaPlayerS.stop();
	}

}
