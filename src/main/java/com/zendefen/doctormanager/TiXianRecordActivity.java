/*
 * Withdrawal history with pull-to-refresh and load-more. Each request asks the server for a range
 * of rows, appends the returned rows to the adapter, and updates the total line. onRefresh clears
 * the list and restarts at rows 1 to 10, onLoadMore shifts the range by ten, and both replies
 * arrive in getResult. A reply with fewer than ten rows, or an error, removes the list footer,
 * which stops further loading.
 */
package com.zendefen.doctormanager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.GetTiXianRecordAction;
import com.zendefen.doctormanager.adapter.AdapterTiXianRecord;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetTiXianRecordResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.util.Calendar;

public class TiXianRecordActivity extends BaseActivity implements
		View.OnClickListener, DragListView.OnRefreshLoadingMoreListener {
	private DragListView dragListView;
	private TextView moneyTextView;
	private AdapterTiXianRecord adapterTiXianRecord;
	/**
	 * The inclusive row range of the next request, ten rows wide; it must stay ten wide to match
	 * the size test in getResult.
	 */
	private int firstIndex = 1, lastIndex = 10;
	/**
	 * Set on the first load-more so that a later refresh knows to put the footer back.
	 */
	private boolean isShowFoot = false;
	private double totalAmount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_record);
		findViewsInit();
		getTiXianRecord(firstIndex, lastIndex);

	}

	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("提现记录");
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		dragListView = (DragListView) findViewById(R.id.dlv_tixian_record);
		adapterTiXianRecord = new AdapterTiXianRecord(this);
		dragListView.setAdapter(adapterTiXianRecord);
		dragListView.setOnRefreshListener(this);

		moneyTextView = (TextView) findViewById(R.id.tv_tixian_record_money);
		TextView timeTextView = (TextView) findViewById(R.id.tv_tixian_record_time);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months count from zero, so 1 is added; the padding then turns month 3 into
		// "03".
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		timeTextView.setText("截止：" + year + "."
				+ (month > 9 ? month : "0" + month) + "."
				+ (day > 9 ? day : "0" + day));
		moneyTextView.setText("提现总额：");
	}

	/** 获取提现记录 */
	private void getTiXianRecord(int firstIndex, int lastIndex) {
		String auth_id = spForAll.getString("auth_id", "");
		GetTiXianRecordAction action = new GetTiXianRecordAction(auth_id,
				String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetTiXianRecordResponse response = new GetTiXianRecordResponse();
		Request request = new Request(action, response,
				Const.GET_TIXIAN_RECORD);
		netManager.excute(request, this, this);
		showProgress("正在获取提现记录，请稍候！");
	}

	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		case Const.GET_TIXIAN_RECORD:
			GetTiXianRecordResponse response = (GetTiXianRecordResponse) request
					.getResponse();
			if ("0".equals(response.code)) {
				// The total is stored in the field first because the task reads it later, on the
				// main thread.
				totalAmount = response.totalAmount;
				new Thread(new Runnable() {

					@Override
					public void run() {
						new UpdateTextTask().execute();
					}
				}).start();
				adapterTiXianRecord.add(response.tiXianList);
				// A short page means there are no more rows, so the footer is dropped; a full page
				// of ten keeps it for another load.
				if (response.tiXianList.size() < 10) {
					dragListView.removeFooterView(dragListView.mFootView);
				}
			} else {
				showToast(response.msg);
				dragListView.removeFooterView(dragListView.mFootView);
			}
			// Both completion calls run after every result, so the list leaves its refreshing or
			// loading state even after an error.
			dragListView.onRefreshComplete();
			dragListView.onLoadMoreComplete(false);
			dragListView.setEmptyView(findViewById(android.R.id.empty));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_all_back:
			finish();
			break;
		}
	}

	/**
	 * Does no background work; it exists so that onPostExecute writes the total into
	 * moneyTextView.
	 */
	class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
		};

		@Override
		protected void onProgressUpdate(Integer... values) {
		};

		@Override
		protected Integer doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			moneyTextView.setText("提现总额：￥" + totalAmount);
		}

	}

	@Override
	public void onRefresh() {
		firstIndex = 1;
		lastIndex = 10;
		if (adapterTiXianRecord != null)
			adapterTiXianRecord.clear();
		if (isShowFoot)
			dragListView.addFooterView(dragListView.mFootView);
		getTiXianRecord(firstIndex, lastIndex);

	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// The compound assignments update the fields before the call, so rows 1–10 become 11–20,
		// then 21–30.
		getTiXianRecord(firstIndex += 10, lastIndex += 10);

	}
}
