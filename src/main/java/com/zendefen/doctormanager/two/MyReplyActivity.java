/*
 * Shows a paged list of bills in two tabs, grabbed orders (request type "1") and picture-text
 * consultations (type "2"), with a popup menu that filters by state. Every load goes through
 * getBillData to netManager. getResult dispatches on the request type: a bill reply fills the
 * adapter, sets the count label and footer, then asks for the online consultation count, whose
 * reply shows the badge. Tapping a row caches its name, picture and id, requests a chat user name,
 * and on success starts SplashActivity. The tab, filter, refresh and load-more handlers share the
 * paging fields, and isfresh decides whether onResume or onRestart reloads.
 */
package com.zendefen.doctormanager.two;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.GetBillAction;
import com.zendefen.doctormanager.action.GetOnlineAskNumAction;
import com.zendefen.doctormanager.action.GetSilkImAction;
import com.zendefen.doctormanager.action.SetIMStartAction;
import com.zendefen.doctormanager.adapter.AdapterMyReply;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.one.FilghtBillActivity;
import com.zendefen.doctormanager.response.GetBillResponse;
import com.zendefen.doctormanager.response.GetOnlineAskNumResponse;
import com.zendefen.doctormanager.response.GetSilkImResponse;
import com.zendefen.doctormanager.response.SetIMStartResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.zero.BaseActivity;
import com.zendefen.doctormanager.zero.MainTabActivity;

/**
 * 回复界面
 */
public class MyReplyActivity extends BaseActivity implements View.OnClickListener, DragListView.OnRefreshLoadingMoreListener,
		AdapterView.OnItemClickListener {
	/**
	 * onlineTextView has no click listener; clicks on flayout switch to that tab and restyle this
	 * text.
	 */
	public TextView fightTextView, onlineTextView;
	private FrameLayout flayout;
	public TextView msgNumTextView;
	private DragListView dragListView;
	private AdapterMyReply adapterMyReply;
	/**
	 * Inclusive row window sent to getBillData as start and end indices. Page one is 1 to 10, and
	 * onLoadMore shifts both ends by 10.
	 */
	private int firstIndex = 1;
	private int lastIndex = 10;
	/**
	 * Becomes true after the first load-more. The refresh paths then re-add the footer that
	 * getResult removes after a short or failed page.
	 */
	public boolean isShowFoot = false;
	public PopupWindow voiceWindow;
	/**
	 * While true, onResume resets to the grabbed-orders tab and reloads. onItemClick clears it,
	 * and only the grabbed-orders tab click sets it again.
	 */
	public boolean isfresh = true;
	public TextView numTextView;
	/**
	 * Either "getbill", which sends type "1", or "pic_text", which sends type "2"; getResult also
	 * uses it to pick the label text.
	 */
	private String typeStr = "getbill";
	/**
	 * State filter sent with every bill request: empty for all, or "2" or "1" from the popup
	 * entries.
	 */
	private String state = "";
	/**
	 * Cached from the tapped row and read when the GET_SILK_IM reply arrives.
	 */
	private String silkName, silkPic, questionId;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static MyReplyActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_my_reply);
		findViewsInit();
		// The first page is loaded by onResume (isfresh starts true); a load here too added it twice.
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Any focus change, gained or lost, closes an open filter popup.
		if (voiceWindow.isShowing()) {
			voiceWindow.dismiss();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads page one of whichever tab is current, keeping the current state filter. While
		// isfresh holds, onResume reloads the list instead, so it is not asked for twice.
		if (!isfresh) {
			setTypeRefreshData();
		}
	}

	public void onResume() {
		super.onResume();

		// Redraws the rows on every resume, even when no reload follows.
		if (adapterMyReply != null) {
			adapterMyReply.notifyDataSetChanged();
		}
		if (isfresh) {
			fightTextView.setTextColor(getResources().getColor(R.color.welcome_bg));
			fightTextView.setBackgroundResource(R.drawable.top_radio_true);
			onlineTextView.setTextColor(getResources().getColor(R.color.mine_title_color));
			flayout.setBackgroundResource(R.drawable.top_radio_false);
			firstIndex = 1;
			lastIndex = 10;
			// The footer is re-added only once load-more has run, because getResult removes it
			// after a short or failed page.
			if (isShowFoot) {
				dragListView.addFooterView(dragListView.mFootView);
			}
			if (adapterMyReply != null) {
				adapterMyReply.clear();
			}
			typeStr = "getbill";
			state = "";
			getBillData("1", firstIndex, lastIndex);
		}
	}

	/**
	 * 初始化
	 */
	private void findViewsInit() {
		// 标题
		((TextView) findViewById(R.id.tv_all_title)).setText("回复");
		dragListView = (DragListView) findViewById(R.id.dlv_my_reply);
		adapterMyReply = new AdapterMyReply(this);
		dragListView.setAdapter(adapterMyReply);
		dragListView.setOnRefreshListener(this);
		dragListView.setOnItemClickListener(this);
		fightTextView = (TextView) findViewById(R.id.rb_my_reply_fight);
		onlineTextView = (TextView) findViewById(R.id.rb_my_reply_pic_text);
		flayout = (FrameLayout) findViewById(R.id.flayout_my_reply);
		msgNumTextView = (TextView) findViewById(R.id.tv_my_reply_msg_num);
		flayout.setOnClickListener(this);
		findViewById(R.id.tv_my_reply_filter).setOnClickListener(this);
		fightTextView.setOnClickListener(this);
		voiceWindow = makePopupWindow();
		// An outside touch closes the popup and reports the event as handled.
		voiceWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					voiceWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		numTextView = (TextView) findViewById(R.id.tv_my_reply_num);
	}

	/**
	 * 筛选菜单;
	 */
	private PopupWindow makePopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_reply_filter_layout, null);
		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// All three filter entries route to this activity's onClick, where each one sets state and
		// reloads.
		view.findViewById(R.id.tv_view_reply_filter1).setOnClickListener(this);
		view.findViewById(R.id.tv_view_reply_filter2).setOnClickListener(this);
		view.findViewById(R.id.tv_view_reply_filter3).setOnClickListener(this);
		popupWindow.setContentView(view);
		popupWindow.setOutsideTouchable(false);// 外部不可点击
		return popupWindow;
	}

	private void getBillData(String type, int firstIndex, int lastIndex) {
		// The id comes from shared preferences and defaults to empty. Results are sorted by
		// create_time in descending order.
		String doctorId = spForAll.getString("expertId", "");
		GetBillAction action = new GetBillAction(doctorId, type, state, "create_time", "desc", String.valueOf(firstIndex),
				String.valueOf(lastIndex));
		GetBillResponse response = new GetBillResponse();
		// GET_BILL is the type that getResult switches on. The codes GET_BILL, GET_SILK_IM,
		// GET_ONLINE_ASK_NUM and SET_IM_START must match the cases there.
		Request request = new Request(action, response, Const.GET_BILL);
		netManager.excute(request, this, this);
		showProgress("正在获取我的抢单，请稍候！");
	}

	private void getSilkIM(int userId) {
		GetSilkImAction action = new GetSilkImAction(String.valueOf(userId));
		GetSilkImResponse response = new GetSilkImResponse();
		Request request = new Request(action, response, Const.GET_SILK_IM);
		netManager.excute(request, this, this);
	}

	/**
	 * 获取在线咨询数量
	 */
	private void getOnlineAskNum() {
		String auth_id = spForAll.getString("auth_id", "");
		GetOnlineAskNumAction command = new GetOnlineAskNumAction(auth_id, "1");
		GetOnlineAskNumResponse response = new GetOnlineAskNumResponse();
		Request request = new Request(command, response, Const.GET_ONLINE_ASK_NUM);
		netManager.excute(request, this, this);
	}

	/**
	 * 设置会话开始
	 */
	public void setIMStart(String questionId) {
		String auth_id = spForAll.getString("auth_id", "");
		SetIMStartAction command = new SetIMStartAction(auth_id, questionId);
		SetIMStartResponse response = new SetIMStartResponse();
		Request request = new Request(command, response, Const.SET_IM_START);
		netManager.excute(request, this, this);
	}

	@Override
	public void getResult(Request r) {

		super.getResult(r);
		switch (r.getType()) {
		case Const.GET_BILL:
			GetBillResponse response = (GetBillResponse) r.getResponse();
			// This code is compared with the string "0"; the chat reply below compares its code as
			// a number.
			if ("0".equals(response.code)) {
				if ("getbill".equals(typeStr)) {
					numTextView.setText("全部抢单（" + response.total_record + "）");
				} else {
					numTextView.setText("全部咨询（" + response.total_record + "）");
				}
				adapterMyReply.add(response.getBillList);
				// A page shorter than 10 rows ends paging. For example, 7 rows returned for window
				// 11–20 removes the footer.
				if (response.getBillList.size() < 10) {// 不到10条，干掉尾部.
					dragListView.removeFooterView(dragListView.mFootView);
				}
			} else {
				if ("getbill".equals(typeStr)) {
					numTextView.setText("全部抢单（" + 0 + "）");
				} else {
					numTextView.setText("全部咨询（" + 0 + "）");
				}
				showToast(response.msg);
				// On failure the footer is also removed, so load-more stops until a tab switch or
				// refresh re-adds it.
				dragListView.removeFooterView(dragListView.mFootView);
			}
			// These run on success and on failure, so the pull and footer indicators stop either
			// way.
			dragListView.onRefreshComplete();
			dragListView.onLoadMoreComplete(false);
			dragListView.setEmptyView(findViewById(android.R.id.empty));// 为listview设置一个空的view,当其中没有数据时会显示.
			// Each bill reply chains a count request, so the badge is refreshed after every list
			// load.
			getOnlineAskNum();
			break;
		case Const.GET_SILK_IM:
			GetSilkImResponse silkImResponse = (GetSilkImResponse) r.getResponse();
			if (silkImResponse.code == 0) {
				Intent intent = new Intent(this, SplashActivity.class);
				// The user id passed on is the username from this reply, not the tapped row's
				// user_id.
				intent.putExtra("userId", silkImResponse.username);
				intent.putExtra("silkName", silkName);
				intent.putExtra("silkPic", silkPic);
				intent.putExtra("questionId", questionId);
				startActivity(intent);
			} else {
				showToast(silkImResponse.msg);
			}
			break;
		case Const.GET_ONLINE_ASK_NUM:
			GetOnlineAskNumResponse getOnlineAskNumResponse = (GetOnlineAskNumResponse) r.getResponse();
			if ("0".equals(getOnlineAskNumResponse.code)) {
				// A count of zero leaves the badge as it is; only tapping the consultation tab
				// hides it.
				if (getOnlineAskNumResponse.size > 0) {
					msgNumTextView.setVisibility(View.VISIBLE);
					msgNumTextView.setText(String.valueOf(getOnlineAskNumResponse.size));
					// Relies on FilghtBillActivity.instance already being set. The sound plays on
					// every reply whose count is above zero.
					FilghtBillActivity.instance.playNotificationSound();
				}
			} else {
				showToast(getOnlineAskNumResponse.msg);
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rb_my_reply_fight:
			isfresh = true;
			fightTextView.setTextColor(getResources().getColor(R.color.welcome_bg));
			fightTextView.setBackgroundResource(R.drawable.top_radio_true);
			onlineTextView.setTextColor(getResources().getColor(R.color.mine_title_color));
			flayout.setBackgroundResource(R.drawable.top_radio_false);
			firstIndex = 1;
			lastIndex = 10;
			// Unlike the refresh paths, a tab switch re-adds the footer whether or not load-more
			// ran, and it sets the same adapter again.
			dragListView.addFooterView(dragListView.mFootView);
			state = "";
			if (adapterMyReply != null) {
				adapterMyReply.clear();
			}
			dragListView.setAdapter(adapterMyReply);
			typeStr = "getbill";
			getBillData("1", firstIndex, lastIndex);
			break;
		case R.id.flayout_my_reply:
			msgNumTextView.setVisibility(View.GONE);
			msgNumTextView.setText("0");
			// Opening the consultation tab clears both this badge and the matching one on
			// MainTabActivity, whose instance must already exist.
			MainTabActivity.instance.numTextView2.setVisibility(View.GONE);
			MainTabActivity.instance.numTextView2.setText("0");
			onlineTextView.setTextColor(getResources().getColor(R.color.welcome_bg));
			flayout.setBackgroundResource(R.drawable.top_radio_true);
			fightTextView.setTextColor(getResources().getColor(R.color.mine_title_color));
			fightTextView.setBackgroundResource(R.drawable.top_radio_false);
			firstIndex = 1;
			lastIndex = 10;
			dragListView.addFooterView(dragListView.mFootView);
			state = "";
			if (adapterMyReply != null) {
				adapterMyReply.clear();
			}
			dragListView.setAdapter(adapterMyReply);
			// isfresh is left unchanged here. If it is still true, the next onResume switches back
			// to the grabbed-orders tab.
			typeStr = "pic_text";
			getBillData("2", firstIndex, lastIndex);
			break;
		case R.id.tv_my_reply_filter:
			if (voiceWindow.isShowing()) {
				voiceWindow.dismiss();
			} else {
				// Toggles the filter popup, shown below the filter button.
				voiceWindow.showAsDropDown(view);
			}
			break;
		case R.id.tv_view_reply_filter1:// 全部
			state = "";
			setTypeRefreshData();
			break;
		case R.id.tv_view_reply_filter2:
			state = "2";
			setTypeRefreshData();
			break;
		case R.id.tv_view_reply_filter3:
			state = "1";
			setTypeRefreshData();
			break;
		}
	}

	/**
	 * 根据类型刷新数据;
	 */
	private void setTypeRefreshData() {
		// Used by the filters and onRestart: it restarts at page one of the current tab with the
		// current state filter.
		firstIndex = 1;
		lastIndex = 10;
		if (isShowFoot) {
			dragListView.addFooterView(dragListView.mFootView);
		}
		if (adapterMyReply != null) {
			adapterMyReply.clear();
		}
		if ("getbill".equals(typeStr)) {
			getBillData("1", firstIndex, lastIndex);
		} else {
			getBillData("2", firstIndex, lastIndex);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh runs the same steps as setTypeRefreshData; keep the two in step when
		// changing either.
		firstIndex = 1;
		lastIndex = 10;
		if (isShowFoot) {
			dragListView.addFooterView(dragListView.mFootView);
		}
		if (adapterMyReply != null) {
			adapterMyReply.clear();
		}
		if ("getbill".equals(typeStr)) {
			getBillData("1", firstIndex, lastIndex);
		} else {
			getBillData("2", firstIndex, lastIndex);
		}
	}

	@Override
	public void onLoadMore() {
		// Moves the window to the next ten rows, e.g. 1–10 becomes 11–20. Nothing is cleared, so
		// the reply is appended to the rows already shown.
		isShowFoot = true;
		if ("getbill".equals(typeStr)) {
			firstIndex = firstIndex + 10;
			lastIndex = lastIndex + 10;
			getBillData("1", firstIndex, lastIndex);
		} else {
			firstIndex = firstIndex + 10;
			lastIndex = lastIndex + 10;
			getBillData("2", firstIndex, lastIndex);
		}

	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first back press always shows the hint. A second press
			// within 2000 ms finishes the activity.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the default handling does not finish the
			// activity on the first press.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Cleared so that returning from the chat screen skips the reset in onResume, and
		// onRestart reloads the current tab instead.
		isfresh = false;
		GetBill billInfo = (GetBill) adapterView.getItemAtPosition(position);
		silkName = billInfo.nickname;
		silkPic = billInfo.header_img;
		// These fields must be set before getSilkIM, because the GET_SILK_IM reply reads them to
		// start the chat.
		questionId = String.valueOf(billInfo.id);
		getSilkIM(billInfo.user_id);
	}
}
