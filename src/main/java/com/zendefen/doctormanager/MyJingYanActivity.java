/*
 * Shows the experience-value history as a pull-to-refresh list that loads ten records per request.
 * onCreate builds the views and asks for the first page, and each response comes back in
 * getResult, which appends records to AdapterJingYan and ends the list's loading states.
 * firstIndex and lastIndex hold the current window and are shared by onRefresh, which resets them
 * and clears the adapter, and onLoadMore, which moves them forward.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.GetScoreRecordAction;
import com.zendefen.doctormanager.adapter.AdapterJingYan;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetScoreRecordResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.view.DragListView.OnRefreshLoadingMoreListener;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * 我的经验
 */
public class MyJingYanActivity extends BaseActivity implements OnClickListener,
		OnRefreshLoadingMoreListener {

	private DragListView dragListView;
	/**
	 * Start and end positions sent with each request; they begin at 1 and 10 and move by ten per
	 * load-more, so the third page asks for 21 to 30.
	 */
	private int firstIndex = 1;
	private int lastIndex = 10;
	/**
	 * Set true at the first load-more and never cleared; onRefresh uses it to put back the footer
	 * that a short page may have removed.
	 */
	private boolean isShowFoot = false;
	private AdapterJingYan adapterJingYan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_jingyan);

		findViewsInit();
		// Called after findViewsInit because getResult writes into the adapter and list created
		// there.
		getScoreRecord(firstIndex, lastIndex);
	}

	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("经验值明细");
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		dragListView = (DragListView) findViewById(R.id.dlv_my_jingyan);

		adapterJingYan = new AdapterJingYan(this);
		dragListView.setAdapter(adapterJingYan);
		dragListView.setOnRefreshListener(this);
	}

	/**
	 * 获取积分明细
	 * 
	 * @param firstIndex
	 * @param lastIndex
	 */
	private void getScoreRecord(int firstIndex, int lastIndex) {
		// Read from shared preferences on every call; when missing, an empty string is sent.
		String auth_id = spForAll.getString("auth_id", "");
		GetScoreRecordAction action = new GetScoreRecordAction(auth_id,
				String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetScoreRecordResponse response = new GetScoreRecordResponse();
		// GET_SCORE_RECORD is the tag getResult switches on, so the two must stay equal.
		Request request = new Request(action, response, Const.GET_SCORE_RECORD);
		netManager.excute(request, this, this);
		showProgress("正在获取积分明细，请稍候！");
	}

	@Override
	public void getResult(Request r) {
		super.getResult(r);
		int type = r.getType();
		switch (type) {
		case Const.GET_SCORE_RECORD: {
			GetScoreRecordResponse response = (GetScoreRecordResponse) r.getResponse();
			// code is compared as a string; any value other than "0" shows the server message and
			// leaves the list unchanged.
			if ("0".equals(response.code)) {
				adapterJingYan.add(response.scoreList);
				// Fewer than ten records means the end was reached, so the load-more footer is
				// dropped; a first page of 4 records leaves no footer to trigger onLoadMore.
				if (response.scoreList.size() < 10) {
					dragListView.removeFooterView(dragListView.mFootView);
				}
			} else {
				showToast(response.msg);
			}
			// Run for success and failure alike so the list always leaves its refreshing and
			// loading states.
			dragListView.onRefreshComplete();
			dragListView.onLoadMoreComplete(false);
			dragListView.setEmptyView(findViewById(android.R.id.empty));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_all_back:
			// 退出当前页面
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Back to the first window, so the refetched page starts at record 1.
		firstIndex = 1;
		lastIndex = 10;
		if (adapterJingYan != null) {
			adapterJingYan.clear();
		}
		if (isShowFoot) {
			dragListView.addFooterView(dragListView.mFootView);
		}
		getScoreRecord(firstIndex, lastIndex);
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// Both ends move together, keeping every window ten wide.
		firstIndex += 10;
		lastIndex += 10;
		getScoreRecord(firstIndex, lastIndex);
	}
}
