/*
 * Shows the score history as a pull-to-refresh list that loads ten records per request. onCreate
 * sets up the list and fetches the first page, and each result returns through getResult, which
 * appends to AdapterScore and ends the list's loading states. firstIndex and lastIndex form the
 * shared window that onRefresh resets and onLoadMore advances.
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.GetScoreRecordAction;
import com.zendefen.doctormanager.adapter.AdapterScore;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetScoreRecordResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.view.DragListView.OnRefreshLoadingMoreListener;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * 我的积分
 */
public class MyScoreActivity extends BaseActivity implements OnClickListener,
		OnRefreshLoadingMoreListener {

	private DragListView dragListView;
	/**
	 * Positions of the requested page: 1 and 10 at start, raised by ten per load-more, so the
	 * second page asks for 11 to 20.
	 */
	private int firstIndex = 1;
	private int lastIndex = 10;
	/**
	 * Turns true at the first load-more and never back; onRefresh re-adds the footer only when it
	 * is set.
	 */
	private boolean isShowFoot = false;
	private AdapterScore adapterScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);

		findViewsInit();
		// Runs after findViewsInit because getResult uses the adapter and list built there.
		getScoreRecord(firstIndex, lastIndex);
	}

	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("积分明细");
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		dragListView = (DragListView) findViewById(R.id.dlv_my_score);

		adapterScore = new AdapterScore(this);
		dragListView.setAdapter(adapterScore);
		dragListView.setOnRefreshListener(this);
	}

	/**
	 * 获取积分明细
	 * 
	 * @param firstIndex
	 * @param lastIndex
	 */
	private void getScoreRecord(int firstIndex, int lastIndex) {
		// An empty string is sent when no auth_id is stored.
		String auth_id = spForAll.getString("auth_id", "");
		GetScoreRecordAction action = new GetScoreRecordAction(auth_id,
				String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetScoreRecordResponse response = new GetScoreRecordResponse();
		// GET_SCORE_RECORD is the tag getResult switches on, so both must stay the same.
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
			// Anything but the string "0" shows the server message and keeps the current rows.
			if ("0".equals(response.code)) {
				adapterScore.add(response.scoreList);
				// A page under ten records marks the end, so the load-more footer goes; 9 records
				// on the first page leave none.
				if (response.scoreList.size() < 10) {
					dragListView.removeFooterView(dragListView.mFootView);
				}
			} else {
				showToast(response.msg);
			}
			// Called whether or not the request succeeded, so the list always stops its refresh
			// and load-more indicators.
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
		// Reset before clearing so the new first page starts at record 1.
		firstIndex = 1;
		lastIndex = 10;
		if (adapterScore != null) {
			adapterScore.clear();
		}
		if (isShowFoot) {
			dragListView.addFooterView(dragListView.mFootView);
		}
		getScoreRecord(firstIndex, lastIndex);
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// Moving both ends by ten keeps each window ten records wide.
		firstIndex += 10;
		lastIndex += 10;
		getScoreRecord(firstIndex, lastIndex);
	}
}
