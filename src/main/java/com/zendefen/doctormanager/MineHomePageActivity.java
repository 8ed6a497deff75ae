/*
 * Shows the logged-in expert's profile tab and keeps the message-count badges on other screens in
 * step with it. getExpertInfo sends a GET_EXPERT_INFO request keyed by the stored username. When
 * getResult gets code "0" it calls findViewsInit to look up and bind every view; any other code
 * shows the server message instead. onResume also calls getOnlineAskNum2, and the reply to that
 * goes into MainTabActivity.instance.msgNum2 before a message to the handler redraws the badges.
 * The profile is requested again on create, resume, restart and when the withdrawal screen returns
 * RESULT_OK.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendefen.doctormanager.action.GetExpertInfoAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.GetExpertInfoResponse;
import com.zendefen.doctormanager.response.GetOnlineAskNumResponse;
import com.zendefen.doctormanager.two.MyReplyActivity;
import com.zendefen.doctormanager.view.CircularImage;
import com.zendefen.doctormanager.view.ShareClass;
import com.zendefen.doctormanager.zero.BaseActivity;
import com.zendefen.doctormanager.zero.MainTabActivity;

/**
 * Tab screen with the expert's own profile. The static instance lets other screens reach it.
 * getResult handles request types GET_EXPERT_INFO (profile) and GET_ONLINE_ASK_NUM (online ask
 * count).
 */
public class MineHomePageActivity extends BaseActivity implements
		View.OnClickListener {

	public TextView numTextView;
	/**
	 * Set to the newest screen in onCreate.
	 */
	public static MineHomePageActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_mine_home_page);
		// Views are only looked up when the first reply arrives, so nothing in the layout is bound
		// before then.
		getExpertInfo();
	}

	/**
	 * Runs on every successful profile reply, so lookups and listeners are set again each time; it
	 * needs r.expertInfo and MainTabActivity.instance to be non-null.
	 */
	private void findViewsInit(GetExpertInfoResponse r) {
		CircularImage picImageView = (CircularImage) findViewById(R.id.iv_mine_home_page_pic);
		TextView nameTextView = (TextView) findViewById(R.id.tv_mine_home_page_name);
		TextView levelTextView = (TextView) findViewById(R.id.tv_mine_home_page_level);
		ImageView rzImageView = (ImageView) findViewById(R.id.iv_mine_home_page_renzheng);
		TextView positionTextView = (TextView) findViewById(R.id.tv_mine_home_page_position);
		TextView getBookNumTextView = (TextView) findViewById(R.id.tv_mine_home_page_book_num);
		TextView fightNumTextView = (TextView) findViewById(R.id.tv_mine_home_page_fight_num);
		TextView careNumTextView = (TextView) findViewById(R.id.tv_mine_home_page_care_num);
		TextView moneyTextView = (TextView) findViewById(R.id.tv_mine_home_page_money);
		findViewById(R.id.llayout_mine_home_page_info)
				.setOnClickListener(this);
		findViewById(R.id.tv_mine_home_page_tuijian)
				.setOnClickListener(this);
		findViewById(R.id.tv_mine_home_page_set)
				.setOnClickListener(this);
		findViewById(R.id.tv_mine_home_page_apply)
				.setOnClickListener(this);
		findViewById(R.id.tv_mine_home_page_people)
				.setOnClickListener(this);
		findViewById(R.id.tv_mine_home_page_get)
				.setOnClickListener(this);
		findViewById(R.id.tv_mine_home_page_service)
		.setOnClickListener(this);
		numTextView = (TextView) findViewById(R.id.tv_mine_home_page_apply_num);
		// The badge count comes from the tab host, not from r: msgNum 3 shows a visible "3", while
		// 0 or a negative count hides the badge and resets its text to "0".
		int total_record = MainTabActivity.instance.msgNum;
		if (total_record > 0) {
			numTextView.setVisibility(View.VISIBLE);
			numTextView.setText(String.valueOf(total_record));
		}else {
			numTextView.setVisibility(View.GONE);
			numTextView.setText("0");
		}
		moneyTextView.setOnClickListener(this);
		ImageLoader imageLoader = new ImageLoader(MineHomePageActivity.this);
		// The header path is relative and is prefixed with the fixed server base; an empty path
		// leaves whatever image was already shown.
		if (!StringUtils.isEmpty(r.expertInfo.headerImg)) {
			imageLoader.DisplayImage("http://203.0.113.1:8088" + r.expertInfo.headerImg,
					picImageView);
		}
		// Blank optional fields are set to an empty string, so a later reply without the value
		// clears text left by an earlier one.
		if (StringUtils.isEmpty(r.expertInfo.real_name)) {
			nameTextView.setText("");
		} else {
			nameTextView.setText(r.expertInfo.real_name);
		}
		if (StringUtils.isEmpty(r.expertInfo.tags)) {
			levelTextView.setText("");
		} else {
			levelTextView.setText(r.expertInfo.tags);
		}
		// Only the value 1 shows the certification mark; any other value hides it.
		if (r.expertInfo.is_certification==1) {
			rzImageView.setVisibility(View.VISIBLE);
		} else {
			rzImageView.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(r.expertInfo.profession_auth)) {
			positionTextView.setText("");
		} else {
			positionTextView.setText(r.expertInfo.profession_auth);
		}
		// The balance goes into the HTML unchanged, between a dark grey label span and a red
		// amount span.
		moneyTextView.setText(Html.fromHtml("<font color=\"#333333\">我的收益  </font>"
				+ "<font color=\"#ff3300\">" +  r.expertInfo.account_balance + "</font>"));
		// Each counter puts its number above a label on a second line, e.g. prizeCount 5 gives
		// "5", a newline, then the label.
		getBookNumTextView.setText(String.valueOf(r.expertInfo.prizeCount)+"\n预约");
		fightNumTextView.setText(String.valueOf(r.expertInfo.accpet_question_count)+"\n抢单");
		careNumTextView.setText(String.valueOf(r.expertInfo.attention_count)+"\n关注");
		
		// If a reply screen exists, its isfresh flag is set.
		if(MyReplyActivity.instance != null){
			MyReplyActivity.instance.isfresh = true;
		}
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both the profile and the online ask count are requested each time the screen comes back
		// to the front.
		getExpertInfo();
		getOnlineAskNum2();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		getExpertInfo();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A voice popup left open on the reply screen is closed whenever this window gains or
		// loses focus.
		if (MyReplyActivity.instance != null && MyReplyActivity.instance.voiceWindow.isShowing()) {
			MyReplyActivity.instance.voiceWindow.dismiss();
		}
	}
	private void getExpertInfo() {
		// The stored login name is used as the expert id; if none is stored, an empty id is sent.
		String expert_id = spForAll.getString("username", "");
		GetExpertInfoAction action = new GetExpertInfoAction(expert_id);
		GetExpertInfoResponse r = new GetExpertInfoResponse();
		Request request = new Request(action, r, Const.GET_EXPERT_INFO);
		netManager.excute(request, this, this);
		showProgress("正在获取个人信息，请稍候！");

	}

	@Override
	public void getResult(Request r) {
		super.getResult(r);
		switch (r.getType()) {
		case Const.GET_EXPERT_INFO:
			GetExpertInfoResponse r1 = (GetExpertInfoResponse) r.getResponse();
			// Only code "0" counts as success; any other code, or null, shows the server message.
			if ("0".equals(r1.code)) {
				findViewsInit(r1);
			} else {
				showToast(r1.msg);
			}
			break;
		case Const.GET_ONLINE_ASK_NUM:
			GetOnlineAskNumResponse r2 = (GetOnlineAskNumResponse) r.getResponse();
			// The count is stored before the message is posted, so handleMessage reads the value
			// this reply set; a failed reply stores 0, which hides the badge.
			Message msg = new Message();
			msg.what = 2;
			if ("0".equals(r2.code)) {
				MainTabActivity.instance.msgNum2 = r2.size;
			} else {
				MainTabActivity.instance.msgNum2 = 0;
			}
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * Only what 2 is handled; it redraws the online-ask badges from
	 * MainTabActivity.instance.msgNum2.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				int total_record = MainTabActivity.instance.msgNum2;
				// A positive count shows the badge on the tab host and also on the reply screen if
				// one exists; zero or less changes only the tab host badge.
				if (total_record > 0) {
					MainTabActivity.instance.numTextView2.setVisibility(View.VISIBLE);
					MainTabActivity.instance.numTextView2.setText(String.valueOf(total_record));
					if (MyReplyActivity.instance != null) {
						MyReplyActivity.instance.msgNumTextView.setVisibility(View.VISIBLE);
						MyReplyActivity.instance.msgNumTextView.setText(String.valueOf(total_record));
					}
				}else {
					MainTabActivity.instance.numTextView2.setVisibility(View.GONE);
					MainTabActivity.instance.numTextView2.setText("0");
				}
				break;
			default:
				break;
			}
		}
	};
	// 监听
	@Override
	public void onClick(View v) {
		// Only the withdrawal screen is opened for a result (request code 0), so its return can
		// reload the balance; the recommend item starts a share instead of a screen.
		switch (v.getId()) {
		case R.id.llayout_mine_home_page_info:
			startActivity(new Intent(MineHomePageActivity.this,
					MineActivity.class));
			break;
		case R.id.tv_mine_home_page_service:
			startActivity(new Intent(MineHomePageActivity.this,
					ServiceSetActivity.class));
			break;
		case R.id.tv_mine_home_page_money:
			startActivity(new Intent(MineHomePageActivity.this,
					MyShouYiActivity.class));
			break;
		case R.id.tv_mine_home_page_get:
			startActivityForResult(new Intent(MineHomePageActivity.this,
					TiXianActivity.class),0);
			break;
		case R.id.tv_mine_home_page_people:
			startActivity(new Intent(MineHomePageActivity.this,
					MyPeopleActivity.class));
			break;
		case R.id.tv_mine_home_page_apply:
			startActivity(new Intent(MineHomePageActivity.this,
					MyCallApplyActivity.class));
			break;
		case R.id.tv_mine_home_page_set:
			startActivity(new Intent(MineHomePageActivity.this,
					SetHelpActivity.class));
			break;
		case R.id.tv_mine_home_page_tuijian:
			ShareClass shareClass = new ShareClass(MineHomePageActivity.this);
			shareClass.share();
			break;
		default:
			break;
		}

	}
	/**
	 * Time of the last back press that showed the exit hint; 0 until the first one.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two presses within 2000 ms finish the screen: a press at t=10000 shows the hint and
			// stores 10000, one at 11500 (gap 1500) finishes, one at 12500 (gap 2500) shows the
			// hint again. Back is always consumed here.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK reloads the profile, so a cancelled withdrawal leaves
		// the shown balance as it is.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				getExpertInfo();
			}
		}
	}
}
