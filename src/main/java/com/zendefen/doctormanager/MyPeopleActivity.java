/*
 * Lists the doctor's patients under two tabs, service users and followers, each in the same
 * pull-to-refresh list with its own adapter and request. The type field records the active tab and
 * decides which adapter is cleared, which request is sent and how a tapped row is read. A popup
 * filter sets serviceType and reloads only service users. Every request returns through getResult,
 * which fills the total count, appends rows or shows an error, and for a tapped row starts the
 * chat screen using the name and picture saved before that request.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.action.GetMyFunsAction;
import com.zendefen.doctormanager.action.GetMyServicePeopleAction;
import com.zendefen.doctormanager.action.GetSilkImAction;
import com.zendefen.doctormanager.adapter.AdapterFunsPeople;
import com.zendefen.doctormanager.adapter.AdapterServicePeople;
import com.zendefen.doctormanager.model.Funs;
import com.zendefen.doctormanager.model.ServicePeople;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.response.GetMyFunsResponse;
import com.zendefen.doctormanager.response.GetServicePeopleResponse;
import com.zendefen.doctormanager.response.GetSilkImResponse;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.view.DragListView.OnRefreshLoadingMoreListener;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * 我的患者
 */
public class MyPeopleActivity extends BaseActivity implements OnClickListener, OnRefreshLoadingMoreListener,
		OnItemClickListener {

	/**
	 * Window sent with each list request: 1 to 10 at first, then 11 to 20, 21 to 30 as onLoadMore
	 * adds ten; tab switch, filter change and refresh all reset it.
	 */
	private int firstIndex = 1;
	private int lastIndex = 10;
	/**
	 * Becomes true at the first load-more and stays true; refresh and filter change re-add the
	 * footer only when it is set.
	 */
	private boolean isShowFoot = false;
	private DragListView dragListView;

	/**
	 * Filter popup built once in findViewsInit; dismissed on filter choice, on a second tap of the
	 * filter text and on any window focus change.
	 */
	private PopupWindow voiceWindow;
	private TextView filterTextView;
	private TextView numTextView;

	/**
	 * Either "servicePeople" or "funs"; onRefresh, onLoadMore and onItemClick branch on it,
	 * treating any value other than "servicePeople" as the follower tab.
	 */
	private String type = "servicePeople";
	private AdapterServicePeople adapterServicePeople;
	private AdapterFunsPeople adapterFunsPeople;

	/**
	 * Held from the tapped row until the GET_SILK_IM result, which reads them to open the chat, since
	 * that response gives only the username.
	 */
	private String silkName;
	private String silkPic;

	/**
	 * Filter sent with the service-user request; set to "" by the first popup entry and by a tab
	 * switch, and to "1" through "5" by the other five entries.
	 */
	private String serviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_people);

		findViewsInit();
		// Starts on the service-user tab, matching the initial value of type and the adapter set
		// in findViewsInit.
		getServicePeople(firstIndex, lastIndex);
	}

	private void findViewsInit() {
		((TextView) findViewById(R.id.tv_all_title)).setText("我的患者");

		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		// Built before the filter listener is set, since onClick and onWindowFocusChanged read
		// voiceWindow without a null check.
		voiceWindow = makePopupWindow();

		filterTextView = (TextView) findViewById(R.id.tv_my_people_filter);
		filterTextView.setOnClickListener(this);

		dragListView = (DragListView) findViewById(R.id.dlv_my_people);
		adapterServicePeople = new AdapterServicePeople(this);
		adapterFunsPeople = new AdapterFunsPeople(this);
		// Both adapters exist for the whole lifetime; only the one matching the tab is attached to
		// the list.
		dragListView.setAdapter(adapterServicePeople);
		dragListView.setOnRefreshListener(this);
		dragListView.setOnItemClickListener(this);

		numTextView = (TextView) findViewById(R.id.tv_my_people_num);

		RadioGroup group = (RadioGroup) findViewById(R.id.rg_my_people);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab change restarts paging at the first window and drops the service filter.
				firstIndex = 1;
				lastIndex = 10;

				serviceType = "";

				// Added unconditionally here because a short or failed page on the previous tab
				// may have removed it.
				dragListView.addFooterView(dragListView.mFootView);
				switch (checkedId) {
				case R.id.rb_my_people_serive:
					// 切换选择：服务用户
					filterTextView.setVisibility(View.VISIBLE);
					type = "servicePeople";
					if (adapterServicePeople != null) {
						adapterServicePeople.clear();
					}
					// The adapter is reattached after clearing so the list shows this tab's rows.
					dragListView.setAdapter(adapterServicePeople);
					getServicePeople(firstIndex, lastIndex);
					break;
				case R.id.rb_my_people_funs:
					// 切换选择：我的粉丝
					filterTextView.setVisibility(View.INVISIBLE);
					type = "funs";
					if (adapterFunsPeople != null) {
						adapterFunsPeople.clear();
					}
					dragListView.setAdapter(adapterFunsPeople);
					getMyFuns(firstIndex, lastIndex);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 窗口焦点变化时，就把选择窗口隐藏掉
		super.onWindowFocusChanged(hasFocus);
		if (voiceWindow.isShowing()) {
			voiceWindow.dismiss();
		}
	}

	/**
	 * 创建弹出窗口
	 * 
	 * @return
	 */
	private PopupWindow makePopupWindow() {
		// Inflated with a null parent; the popup wraps its content size in both directions.
		View viewWindow = LayoutInflater.from(this).inflate(R.layout.view_my_people_filter_layout, null);
		PopupWindow popupWindow = new PopupWindow(viewWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Each of the six entries reports to onClick, which maps it to a serviceType value.
		viewWindow.findViewById(R.id.tv_view_my_people_filter1).setOnClickListener(this);
		viewWindow.findViewById(R.id.tv_view_my_people_filter2).setOnClickListener(this);
		viewWindow.findViewById(R.id.tv_view_my_people_filter3).setOnClickListener(this);
		viewWindow.findViewById(R.id.tv_view_my_people_filter4).setOnClickListener(this);
		viewWindow.findViewById(R.id.tv_view_my_people_filter5).setOnClickListener(this);
		viewWindow.findViewById(R.id.tv_view_my_people_filter6).setOnClickListener(this);

		popupWindow.setContentView(viewWindow);
		// Outside touches do not close the popup; it closes through onClick or
		// onWindowFocusChanged.
		popupWindow.setOutsideTouchable(false);

		return popupWindow;
	}

	/**
	 * 获取服务用户
	 * 
	 * @param firstIndex
	 * @param lastIndex
	 */
	private void getServicePeople(int firstIndex, int lastIndex) {
		// auth_id comes from shared preferences, an empty string when absent; serviceType may
		// still be null if no tab change or filter choice has happened yet.
		String auth_id = spForAll.getString("auth_id", "");
		GetMyServicePeopleAction action = new GetMyServicePeopleAction(auth_id, serviceType, String.valueOf(firstIndex),
				String.valueOf(lastIndex));
		GetServicePeopleResponse response = new GetServicePeopleResponse();
		// GET_SERVICE_PEOPLE must match the case in getResult.
		Request request = new Request(action, response, Const.GET_SERVICE_PEOPLE);
		netManager.excute(request, this, this);
		showProgress("正在获取我的服务用户，请稍候！");
	}

	/**
	 * 获取我的粉丝
	 * 
	 * @param firstIndex
	 * @param lastIndex
	 */
	private void getMyFuns(int firstIndex, int lastIndex) {
		String auth_id = spForAll.getString("auth_id", "");
		// The follower request takes no filter, only the window.
		GetMyFunsAction action = new GetMyFunsAction(auth_id, String.valueOf(firstIndex), String.valueOf(lastIndex));
		GetMyFunsResponse response = new GetMyFunsResponse();
		// GET_MY_FINS must match the case in getResult.
		Request request = new Request(action, response, Const.GET_MY_FINS);
		netManager.excute(request, this, this);
		showProgress("正在获取我的粉丝，请稍候！");
	}

	private void getSilkIM(int userId) {
		// userId is sent as a string; the response supplies the chat username used by the next
		// screen.
		GetSilkImAction action = new GetSilkImAction(String.valueOf(userId));
		GetSilkImResponse response = new GetSilkImResponse();
		// GET_SILK_IM must match the case in getResult; no progress dialog is shown for this request.
		Request request = new Request(action, response, Const.GET_SILK_IM);
		netManager.excute(request, this, this);
	}

	@Override
	public void getResult(Request r) {
		super.getResult(r);
		int type = r.getType();
		switch (type) {
		case Const.GET_MY_FINS: {
			GetMyFunsResponse response = (GetMyFunsResponse) r.getResponse();
			if ("0".equals(response.code)) {
				// total_record is the full count reported by the server, not the number of rows
				// loaded so far.
				numTextView.setText("全部用户（" + response.total_record + "）");
				adapterFunsPeople.add(response.funsList);
				// Fewer than ten rows means no further pages, so the footer is removed; 6
				// followers on the first page leave no load-more.
				if (response.funsList.size() < 10) {
					dragListView.removeFooterView(dragListView.mFootView);
				}
			} else {
				// On failure the count shows zero and the footer is removed, so no further page is
				// requested until a refresh or tab change adds it back.
				numTextView.setText("全部用户（0）");
				showToast(response.msg);
				dragListView.removeFooterView(dragListView.mFootView);
			}
			// These run on success and failure so the list leaves its refreshing and loading
			// states.
			dragListView.onRefreshComplete();
			dragListView.onLoadMoreComplete(false);
			dragListView.setEmptyView(findViewById(android.R.id.empty));
			break;
		}
		case Const.GET_SERVICE_PEOPLE: {
			GetServicePeopleResponse response = (GetServicePeopleResponse) r.getResponse();
			if ("0".equals(response.code)) {
				numTextView.setText("全部用户（" + response.total_record + "）");
				adapterServicePeople.add(response.servicePeopleList);
				if (response.servicePeopleList.size() < 10) {
					dragListView.removeFooterView(dragListView.mFootView);
				}
			} else {
				numTextView.setText("全部用户（0）");
				showToast(response.msg);
				dragListView.removeFooterView(dragListView.mFootView);
			}
			dragListView.onRefreshComplete();
			dragListView.onLoadMoreComplete(false);
			dragListView.setEmptyView(findViewById(android.R.id.empty));
			break;
		}
		case Const.GET_SILK_IM: {
			GetSilkImResponse response = (GetSilkImResponse) r.getResponse();
			// Here code is compared as a number, unlike the string check in the list cases above.
			if (response.code == 0) {
				// The chat screen gets the server username plus the name and picture stored by
				// onItemClick.
				Intent intent = new Intent(this, SplashActivity.class);
				intent.putExtra("userId", response.username);
				intent.putExtra("silkName", silkName);
				intent.putExtra("silkPic", silkPic);
				startActivity(intent);
			} else {
				showToast(response.msg);
			}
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
		case R.id.tv_my_people_filter:
			// 显示或隐藏过滤窗口
			if (voiceWindow.isShowing()) {
				voiceWindow.dismiss();
			} else {
				// Shown below the filter text that was tapped.
				voiceWindow.showAsDropDown(v);
			}
			break;
		case R.id.tv_view_my_people_filter1:
			// Each entry sets its filter value and reloads; the popup is closed inside
			// setTypeRefreshData.
			serviceType = "";
			setTypeRefreshData();
			break;
		case R.id.tv_view_my_people_filter2:
			serviceType = "1";
			setTypeRefreshData();
			break;
		case R.id.tv_view_my_people_filter3:
			serviceType = "2";
			setTypeRefreshData();
			break;
		case R.id.tv_view_my_people_filter4:
			serviceType = "3";
			setTypeRefreshData();
			break;
		case R.id.tv_view_my_people_filter5:
			serviceType = "4";
			setTypeRefreshData();
			break;
		case R.id.tv_view_my_people_filter6:
			serviceType = "5";
			setTypeRefreshData();
			break;
		case R.id.iv_all_back:
			// 退出当前页面
			finish();
			break;
		default:
			break;
		}
	}

	private void setTypeRefreshData() {
		if (voiceWindow.isShowing()) {
			voiceWindow.dismiss();
		}
		firstIndex = 1;
		lastIndex = 10;
		// Footer comes back only after a load-more has happened, because isShowFoot is set there.
		if (isShowFoot) {
			dragListView.addFooterView(dragListView.mFootView);
		}
		if (adapterServicePeople != null) {
			adapterServicePeople.clear();
		}
		// Always reloads service users, since the filter only applies to that request.
		getServicePeople(firstIndex, lastIndex);
	}

	@Override
	public void onRefresh() {
		firstIndex = 1;
		lastIndex = 10;
		if (isShowFoot) {
			dragListView.addFooterView(dragListView.mFootView);
		}
		// The tab decides which adapter is emptied and which request refills it from the first
		// window.
		if ("servicePeople".equals(type)) {
			if (adapterServicePeople != null) {
				adapterServicePeople.clear();
			}
			getServicePeople(firstIndex, lastIndex);
		} else {
			if (adapterFunsPeople != null) {
				adapterFunsPeople.clear();
			}
			getMyFuns(firstIndex, lastIndex);
		}
	}

	@Override
	public void onLoadMore() {
		isShowFoot = true;
		// Both ends move forward together before the request, so the next call asks for the
		// following ten rows.
		firstIndex += 10;
		lastIndex += 10;
		if ("servicePeople".equals(type)) {
			getServicePeople(firstIndex, lastIndex);
		} else {
			getMyFuns(firstIndex, lastIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 发起环信单聊操作
		if ("servicePeople".equals(type)) {
			// 服务用户
			ServicePeople people = (ServicePeople) arg0.getItemAtPosition(arg2);
			// Stored before the request because the GET_SILK_IM result needs them to open the chat.
			silkName = people.nickname;
			silkPic = people.header_img;
			getSilkIM(people.user_id);
		} else {
			// 我的粉丝
			Funs people = (Funs) arg0.getItemAtPosition(arg2);
			silkName = people.nickname;
			// Follower rows keep their picture in user_header_img rather than header_img.
			silkPic = people.user_header_img;
			getSilkIM(people.user_id);
		}
	}

}
