/*
 * Shows whether each of four expert services is opened and opens that service's settings screen
 * when its row is tapped. Status loads in onCreate and again in onRestart through a chain of two
 * requests, and showPageData turns the stored list and flags into the four labels. The status list
 * and three booleans are shared between getResult and showPageData.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.action.GetChatServiceStatusAction;
import com.zendefen.doctormanager.action.GetServiceStatusAction;
import com.zendefen.doctormanager.model.ServiceStatus;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetChatServiceStatusResponse;
import com.zendefen.doctormanager.response.GetServiceStatusResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.util.List;

public class ServiceSetActivity extends BaseActivity implements View.OnClickListener {
	private List<ServiceStatus> getServiceStatusList;
	/**
	 * These are plain TextViews despite their names; only their text is set.
	 */
	private TextView onlineCheckBox;
	private TextView bookCheckBox;
	private TextView privateCheckBox;
	private TextView chatCheckBox;
	/**
	 * Set from the chat-status response: true only when its code is "0".
	 */
	private boolean isOpened;
	/**
	 * isTelOpened and isFaceOpened come from the sId 2 and sId 3 entries and are not reset between
	 * loads, so a missing entry keeps the previous value.
	 */
	private boolean isTelOpened;
	private boolean isFaceOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_project_set);
		findViewsInit();
		getServiceStatus();
	}
	
	/**
	 * Reloads when the user comes back from a settings screen, so changes made there show in the
	 * labels.
	 */
	protected void onRestart() {
		super.onRestart();
		getServiceStatus();
	}

	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("服务项目设置");
		ImageView back=(ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		
		onlineCheckBox = (TextView) findViewById(R.id.cb_service_set_online);
		bookCheckBox = (TextView) findViewById(R.id.cb_service_set_book);
		privateCheckBox = (TextView) findViewById(R.id.cb_service_set_private);
		chatCheckBox = (TextView) findViewById(R.id.cb_service_set_chat);
		findViewById(R.id.llayout_service_set_online).setOnClickListener(this);
		findViewById(R.id.llayout_service_set_book).setOnClickListener(this);
		findViewById(R.id.llayout_service_set_private).setOnClickListener(this);
		findViewById(R.id.llayout_service_set_chat).setOnClickListener(this);
		
		
	}
	
	/**
	 * sId 1 drives the online label and sId 4 the private label; sId 2 and 3 together drive the
	 * booking label, which reads opened if either is enabled. For example, sId 2 with enable 0 and
	 * sId 3 with enable 1 gives 已开通.
	 */
	private void showPageData() {
		if (isOpened) {
			chatCheckBox.setText("已开通");
		}else {
			chatCheckBox.setText("未开通");
		}
		int size = getServiceStatusList.size();
		for (int i = 0; i < size; i++) {
			ServiceStatus serviceStatus = getServiceStatusList.get(i);
			if (serviceStatus.sId == 1) {
				if (serviceStatus.enable == 1) {
					onlineCheckBox.setText("已开通");
				} else {
					onlineCheckBox.setText("未开通");
				}
			}
			if (serviceStatus.sId == 4) {
				if (serviceStatus.enable == 1) {
					privateCheckBox.setText("已开通");
				} else {
					privateCheckBox.setText("未开通");
				}
			}
			if (serviceStatus.sId == 2) {
				if (serviceStatus.enable == 1) {
					isTelOpened = true;
				} else {
					isTelOpened = false;
				}
			}
			if (serviceStatus.sId == 3) {
				if (serviceStatus.enable == 1) {
					isFaceOpened = true;
				} else {
					isFaceOpened = false;
				}
			}

		}
		if (isTelOpened||isFaceOpened) {
			bookCheckBox.setText("已开通");
		}else {
			bookCheckBox.setText("未开通");
		}
	}
	
	/**
	 * The first step of a two-request chain: GET_EXPERT_SERVICE_STATUS, then GET_CHAT_SERVICE_STATUS, then
	 * showPageData. If the first fails,
	 * the labels stay at their layout text.
	 */
	private void getServiceStatus() {
		String expertId = spForAll.getString("expertId", "");
		GetServiceStatusAction getServiceStatusAction = new GetServiceStatusAction(expertId);
		GetServiceStatusResponse getServiceStatusResponse = new GetServiceStatusResponse();
		Request request = new Request(getServiceStatusAction, getServiceStatusResponse, Const.GET_EXPERT_SERVICE_STATUS);
		netManager.excute(request, this, this);
		showProgress("正在获取服务状态，请稍候！");
	}

	/**
	 * Sends auth_id rather than the expertId used by the first request.
	 */
	private void getChatServiceStatus() {
		String auth_id = spForAll.getString("auth_id", "");
		GetChatServiceStatusAction getChatServiceStatusAction = new GetChatServiceStatusAction(auth_id);
		GetChatServiceStatusResponse getChatServiceStatusResponse = new GetChatServiceStatusResponse();
		Request request = new Request(getChatServiceStatusAction, getChatServiceStatusResponse, Const.GET_CHAT_SERVICE_STATUS);
		netManager.excute(request, this, this);
		showProgress("正在获取服务状态，请稍候！");
	}

	public void getResult(Request r) {
		super.getResult(r);
		int type = r.getType();
		switch (type) {
		case Const.GET_EXPERT_SERVICE_STATUS:
			GetServiceStatusResponse getServiceStatusResponse = (GetServiceStatusResponse) r.getResponse();
			if ("0".equals(getServiceStatusResponse.code)) {
				getServiceStatusList = getServiceStatusResponse.getServiceStatusList;
				getChatServiceStatus();
			} else {
				showToast(getServiceStatusResponse.msg);
			}
			break;
		case Const.GET_CHAT_SERVICE_STATUS:
			GetChatServiceStatusResponse getChatServiceStatusResponse=(GetChatServiceStatusResponse) r.getResponse();
			// Any code other than "0", including an error, is shown as not opened. The page is
			// redrawn whether or not GET_CHAT_SERVICE_STATUS succeeds.
			if ("0".equals(getChatServiceStatusResponse.code)) {
				isOpened=true;
			}else {
				isOpened=false;
			}
			showPageData();
			break;

		}
	}

	@Override
	public void onClick(View v) {
		// Each row only opens its screen; the returned state is picked up by the onRestart reload.
		switch (v.getId()) {
		case R.id.llayout_service_set_online:
			startActivity(new Intent(this, OnlineServiceActivity.class));
			break;
		case R.id.llayout_service_set_book:
			startActivity(new Intent(this, BookServiceActivity.class));
			break;
		case R.id.llayout_service_set_private:
			startActivity(new Intent(this, PrivateServiceActivity.class));
			break;
		case R.id.llayout_service_set_chat:
			startActivity(new Intent(this, ChatServiceActivity.class));
			break;
		case R.id.iv_all_back:
			finish();
			break;
		}
	}

}
