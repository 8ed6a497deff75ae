/*
 * Lists pending call applications a page at a time and lets the expert accept or ignore them
 * through the public gotCallApply and forgetCallApply. Either action sends its request, and its
 * reply resets the window to 1–10, clears the adapter and reloads the list. After a successful
 * accept, GET_SILK_IM looks up the applicant's chat name, and a CMD message with action "myapply"
 * is sent to that name through the chat SDK. Each list reply also stores the server's total in
 * MainTabActivity.instance.msgNum and calls FilghtBillActivity.instance.getCallApply().
 */
package com.zendefen.doctormanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zendefen.doctormanager.action.ForgetCallApplyAction;
import com.zendefen.doctormanager.action.GetMyCallApplyAction;
import com.zendefen.doctormanager.action.GetSilkImAction;
import com.zendefen.doctormanager.action.GotCallApplyAction;
import com.zendefen.doctormanager.adapter.AdapterCallApply;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.one.FilghtBillActivity;
import com.zendefen.doctormanager.response.ForgetCallApplyResponse;
import com.zendefen.doctormanager.response.GetCallApplyResponse;
import com.zendefen.doctormanager.response.GetSilkImResponse;
import com.zendefen.doctormanager.response.GotCallApplyResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.zero.BaseActivity;
import com.zendefen.doctormanager.zero.MainTabActivity;

public class MyCallApplyActivity extends BaseActivity implements
		View.OnClickListener, DragListView.OnRefreshLoadingMoreListener {

	private DragListView dragListView;
	/**
	 * Page window sent to the server; it starts at 1 and 10 and both ends move by 10 per page.
	 */
	private int firstIndex = 1;
	private int lastIndex = 10;
	/**
	 * Becomes true on the first load-more; after that, each reload puts back the footer that a
	 * short page may have removed.
	 */
	private boolean isShowFoot = false;
	private AdapterCallApply adapterCallApply;
	public String userId;
	/**
	 * Set in onCreate and set to null in onDestroy, so it is null while no such screen exists.
	 */
	public static MyCallApplyActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_my_call_apply);
		findViewsInit();
		getCallApply(firstIndex, lastIndex);
	}

	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	private void findViewsInit() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_all_title);
		titleTextView.setText("通话申请");
		ImageView backImageView = (ImageView) findViewById(R.id.iv_all_back);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(this);
		dragListView = (DragListView) findViewById(R.id.dlv_my_call_apply);
		adapterCallApply = new AdapterCallApply(MyCallApplyActivity.this);
		dragListView.setAdapter(adapterCallApply);
		dragListView.setOnRefreshListener(this);
	}

	private void getCallApply(int firstIndex, int lastIndex) {
		String auth_id = spForAll.getString("auth_id", "");
		GetMyCallApplyAction action = new GetMyCallApplyAction(auth_id,
				String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetCallApplyResponse r = new GetCallApplyResponse();
		Request request = new Request(action, r, Const.GET_MY_CALL_APPLY);
		netManager.excute(request, this, this);
		showProgress("正在获取通话申请，请稍候！");
	}

	public void gotCallApply(String apply_id, String userId) {
		// Held until the GOT_CALL_APPLY response, which uses it to look up the applicant's IM
		// account. A second accept before then overwrites it.
		this.userId = userId;
		String auth_id = spForAll.getString("auth_id", "");
		GotCallApplyAction action = new GotCallApplyAction(auth_id, apply_id);
		GotCallApplyResponse r = new GotCallApplyResponse();
		Request request = new Request(action, r, Const.GOT_CALL_APPLY);
		netManager.excute(request, this, this);
		showProgress("正在接受通话申请，请稍候！");
	}

	public void forgetCallApply(String apply_id) {
		String auth_id = spForAll.getString("auth_id", "");
		ForgetCallApplyAction action = new ForgetCallApplyAction(auth_id,
				apply_id);
		ForgetCallApplyResponse r = new ForgetCallApplyResponse();
		Request request = new Request(action, r, Const.FORGET_CALL_APPLY);
		netManager.excute(request, this, this);
		showProgress("正在忽略通话申请，请稍候！");
	}
	
	/**
	 * Looks up the chat user name for an applicant id, with no progress dialog.
	 */
	private void getSilkIM(String username) {
		GetSilkImAction action = new GetSilkImAction(username);
		GetSilkImResponse r = new GetSilkImResponse();
		Request request = new Request(action, r, Const.GET_SILK_IM);
		netManager.excute(request, this, this);
	}
	
	@Override
	public void getResult(Request r) {
		super.getResult(r);
		switch (r.getType()) {
		case Const.GET_MY_CALL_APPLY:
			GetCallApplyResponse r1 = (GetCallApplyResponse) r.getResponse();
			if ("0".equals(r1.code)) {
				// total_record is the server's full count, not the size of this page, and it feeds
				// the tab host badge; a failed reply sets it to 0.
				MainTabActivity.instance.msgNum = r1.total_record;
				// Called in both branches, so FilghtBillActivity.instance must be non-null
				// whenever a list reply arrives.
				FilghtBillActivity.instance.getCallApply();
				adapterCallApply.add(r1.callApplyList);
				// Fewer than 10 items marks the last page and removes the load-more footer; an
				// error reply removes it too.
				if (r1.callApplyList.size() < 10) {
					dragListView.removeFooterView(dragListView.mFootView);
				}
			} else {
				MainTabActivity.instance.msgNum = 0;
				FilghtBillActivity.instance.getCallApply();
				showToast(r1.msg);
				dragListView.removeFooterView(dragListView.mFootView);
			}
			dragListView.onRefreshComplete();
			dragListView.onLoadMoreComplete(false);
			dragListView.setEmptyView(findViewById(android.R.id.empty));
			break;
		case Const.GOT_CALL_APPLY:
			GotCallApplyResponse r2 = (GotCallApplyResponse) r.getResponse();
			// Only a successful accept starts the chat notification. The message is shown and the
			// list is reloaded from the first page either way.
			if ("0".equals(r2.code)) {
				getSilkIM(userId);
			}
			showToast(r2.msg);
			firstIndex = 1;
			lastIndex = 10;
			if (adapterCallApply != null) {
				adapterCallApply.clear();
			}
			// Puts the footer back after a load-more, in the same way onRefresh does.
			if (isShowFoot) {
				dragListView.addFooterView(dragListView.mFootView);
			}
			getCallApply(firstIndex, lastIndex);
			break;
		case Const.FORGET_CALL_APPLY:
			ForgetCallApplyResponse r3 = (ForgetCallApplyResponse) r
					.getResponse();
			// Ignoring shows the server message and reloads the list whether or not it succeeded.
			showToast(r3.msg);
			firstIndex = 1;
			lastIndex = 10;
			if (adapterCallApply != null) {
				adapterCallApply.clear();
			}
			if (isShowFoot) {
				dragListView.addFooterView(dragListView.mFootView);
			}
			getCallApply(firstIndex, lastIndex);
			break;
		case Const.GET_SILK_IM:
			GetSilkImResponse r4 = (GetSilkImResponse) r.getResponse();
			// code is compared as a number here, unlike the string "0" checks in the other
			// branches.
			if (r4.code == 0) {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
				message.setChatType(EMMessage.ChatType.Chat);
				//支持自定义扩展
				String action = "myapply";//action可以自定义
				CmdMessageBody cmdBody = new CmdMessageBody(action);
				String toUser = r4.username;
				// The recipient is the chat name from this reply, not the applicant id held in
				// userId.
				message.setReceipt(toUser);
				message.addBody(cmdBody);
				//发送消息
				try {
					// A send failure is only printed; nothing is shown to the user.
					EMChatManager.getInstance().sendMessage(message);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			} else {
				showToast(r4.msg);
			}
			break;
		default:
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

	@Override
	public void onRefresh() {
		// The window goes back to the first page and the adapter is emptied first, so the new page
		// replaces the list.
		firstIndex = 1;
		lastIndex = 10;
		if (adapterCallApply != null) {
			adapterCallApply.clear();
		}
		if (isShowFoot) {
			dragListView.addFooterView(dragListView.mFootView);
		}
		getCallApply(firstIndex, lastIndex);
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// Both ends move by 10, matching the short-page test of 10 in getResult.
		firstIndex = firstIndex + 10;
		lastIndex = lastIndex + 10;
		getCallApply(firstIndex, lastIndex);
	}
}
