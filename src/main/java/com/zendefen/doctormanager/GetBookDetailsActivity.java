/*
 * Shows one appointment request and lets the doctor act on it. Without a create_time extra the
 * booking is handled as a phone booking: a details request keyed by id (3833) is sent, and
 * getResult fills the views. With create_time, a home-visit booking is drawn straight from the
 * intent extras, and its buttons are set by state. Each button sends an accept, reject, complete
 * or confirm request tagged with a request type that getResult switches on; most of these replies
 * show the server message as a toast and close the screen. The call button first fetches the
 * patient's chat account (3825), then starts a voice call with the name and picture saved from the
 * details reply.
 */
package com.zendefen.doctormanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.VoiceCallActivity;
import com.zendefen.doctormanager.action.CheckBookOnlineAction;
import com.zendefen.doctormanager.action.CheckBookOutlineAction;
import com.zendefen.doctormanager.action.CheckTelBookAction;
import com.zendefen.doctormanager.action.GetSilkImAction;
import com.zendefen.doctormanager.action.GetTelBookDeatilsAction;
import com.zendefen.doctormanager.action.NoWayOnlineBookAction;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.ImageLoader;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.CheckBookOnlineResponse;
import com.zendefen.doctormanager.response.CheckBookOutlineResponse;
import com.zendefen.doctormanager.response.CheckTelBookResponse;
import com.zendefen.doctormanager.response.GetSilkImResponse;
import com.zendefen.doctormanager.response.GetTelBookDetailsResponse;
import com.zendefen.doctormanager.response.NoWayOnlineBookResponse;
import com.zendefen.doctormanager.view.CircularImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接收预约页详情
 *
 */
public class GetBookDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private Button callBtn;
	private ImageLoader imageLoader;
	/**
	 * Booking id from the intent, sent with every action request.
	 */
	private String id;
	private CircularImage pic;
	private TextView name;
	private TextView status;
	private TextView money;
	private TextView mobile;
	private TextView time;
	private TextView msg;
	/**
	 * Full picture URL saved from the details reply, passed on to the voice call screen.
	 */
	private String picUrl;
	private String nickName;
	private String create_time;
	/**
	 * Home-visit state from the extras, -1 when absent; onClick reads it to choose between
	 * accepting and completing.
	 */
	private int state;
	private String book_time;
	private String silkImAccount;
	/**
	 * Patient id from the details reply; it stays 0 until that reply arrives, and getSilkIM sends
	 * it as text.
	 */
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_book_details);
		// Read before findViewsInit because that method branches on it.
		create_time = getIntent().getStringExtra("create_time");
		findViewsInit();
		if (StringUtils.isEmpty(create_time)) {
			getBookDetails();
		}
	}

	private void findViewsInit() {

		imageLoader = new ImageLoader(this);

		// id is set here, not in onCreate, so every request method depends on findViewsInit having
		// run first.
		id = getIntent().getStringExtra("id");

		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setOnClickListener(this);
		Button checkDone = (Button) findViewById(R.id.btn_get_book_details);
		checkDone.setOnClickListener(this);
		callBtn = (Button) findViewById(R.id.btn_get_book_call);
		callBtn.setOnClickListener(this);
		pic = (CircularImage) findViewById(R.id.iv_get_book_details_pic);
		name = (TextView) findViewById(R.id.tv_get_book_details_name);
		status = (TextView) findViewById(R.id.tv_get_book_details_status);
		money = (TextView) findViewById(R.id.tv_get_book_details_money);
		mobile = (TextView) findViewById(R.id.tv_get_book_details_tel_num);
		time = (TextView) findViewById(R.id.tv_get_book_details_time);
		msg = (TextView) findViewById(R.id.tv_get_book_details_msg);
		TextView description = (TextView) findViewById(R.id.tv_get_book_details_description);
		TextView addr = (TextView) findViewById(R.id.tv_get_book_details_addr);
		TextView tip = (TextView) findViewById(R.id.tv_get_online_details_tip);

		// A non-empty create_time marks a home-visit booking handed over by the list screen.
		if (!StringUtils.isEmpty(create_time)) {
			// 线下预约界面
			findViewById(R.id.llayout_get_book_details_two).setVisibility(
					View.VISIBLE);
			String header_img = getIntent().getStringExtra("header_img");
			String nickname = getIntent().getStringExtra("nickname");
			state = getIntent().getIntExtra("state", -1);
			String amount = getIntent().getStringExtra("amount");
			String mobile = getIntent().getStringExtra("mobile");
			String description1 = getIntent().getStringExtra("description");
			String addr1 = getIntent().getStringExtra("addr");
			book_time = getIntent().getStringExtra("book_time");

			if (!StringUtils.isEmpty(header_img)) {
				// header_img is a relative path, prefixed with the server base; when it is empty
				// the default picture is shown.
				imageLoader.DisplayImage("http://203.0.113.10:8088/" + header_img, pic);
			} else {
				pic.setImageResource(R.drawable.default_pic);
			}
			name.setText(StringUtils.isEmpty(nickname) ? "匿名用户" : nickname);
			status.setText(Html.fromHtml("<font color=\"#999999\">预约状态：</font>"
					+ "<font color=\"#11c174\">" + getStatusStrOnline(state)
					+ "</font>"));
			money.setText(Html.fromHtml("<font color=\"#999999\">Ta的费用：</font>"
					+ "<font color=\"#ff5a5f\">￥" + amount + "</font>"));
			this.mobile.setText(Html
					.fromHtml("<font color=\"#666666\">接听电话：</font>"
							+ "<font color=\"#cccccc\">" + mobile + "</font>"));
			// The last three characters of book_time are dropped, so a value ending "10:30:00"
			// shows "10:30". This needs book_time to be present with at least three characters.
			time.setText(Html.fromHtml("<font color=\"#666666\">预约时间：</font>"
					+ "<font color=\"#cccccc\">"
					+ book_time.substring(0, book_time.length() - 3) + "</font>"));
			msg.setText(Html
					.fromHtml("<font color=\"#666666\">留言：</font>"
							+ "<font color=\"#cccccc\">请医生尽快联系我。</font>"));
			description.setText(Html
					.fromHtml("<font color=\"#666666\">服务地址：</font>"
							+ "<font color=\"#cccccc\">" + addr1 + "</font>"));
			addr.setText(Html.fromHtml("<font color=\"#666666\">问题描述：</font>"
					+ "<font color=\"#cccccc\">" + description1 + "</font>"));

			// 电话预约按钮隐藏
			callBtn.setVisibility(View.GONE);
			// The phone-booking call and confirm blocks are hidden for home visits.
			findViewById(R.id.llayout_call_tel).setVisibility(View.GONE);
			findViewById(R.id.llayout_check_tel_book).setVisibility(View.GONE);

			Button checkOnlineBtn = (Button) findViewById(R.id.btn_get_online_details);
			Button checkOnlineNoBtn = (Button) findViewById(R.id.btn_get_online_details_no);
			// 0 等待处理 1 等待上门 2 已失效 3 已关闭 4 等待用户确认 5 等待专家确认 6 交易完成
			if (state == 0) {
				// 0 等待处理
				checkOnlineBtn.setText("接受此次预约");
				findViewById(R.id.llayout_check_online_book).setVisibility(
						View.VISIBLE);
				tip.setText("处理意见");
				// The reject button is made visible only while the booking waits for processing
				// (state 0).
				checkOnlineNoBtn.setVisibility(View.VISIBLE);
			} else if (state == 1) {
				// 1 等待上门服务
				checkOnlineBtn.setText("服务完成确认");
				findViewById(R.id.llayout_check_online_book).setVisibility(
						View.VISIBLE);
				tip.setText("预约状态");
			} else if (state == 2) {
				// 2 已失效
				tip.setText("预约状态");
				// States 2, 4 and 6 show the grey background and a status label instead of an
				// action. States 3 and 5 match no branch and leave the button and block untouched.
				checkOnlineBtn.setText("已拒绝预约申请");
				checkOnlineBtn
						.setBackgroundResource(R.drawable.add_money_pay_bg_false);
				findViewById(R.id.llayout_check_online_book).setVisibility(
						View.VISIBLE);
			} else if (state == 4) {
				// 4 等待用户确认
				tip.setText("预约状态");
				checkOnlineBtn.setText("等待用户确认");
				checkOnlineBtn
						.setBackgroundResource(R.drawable.add_money_pay_bg_false);
				findViewById(R.id.llayout_check_online_book).setVisibility(
						View.VISIBLE);

			} else if (state == 6) {
				// 6 交易完成
				tip.setText("预约状态");
				checkOnlineBtn.setText("交易完成");
				checkOnlineBtn
						.setBackgroundResource(R.drawable.add_money_pay_bg_false);
				findViewById(R.id.llayout_check_online_book).setVisibility(
						View.VISIBLE);
			}

			// Listeners are attached in every state, but onClick acts only for states 0 and 1.
			checkOnlineBtn.setOnClickListener(this);
			checkOnlineNoBtn.setOnClickListener(this);

		}

	}

	/**
	 * 电话预约详情请求
	 */
	private void getBookDetails() {
		GetTelBookDeatilsAction action = new GetTelBookDeatilsAction(id);
		GetTelBookDetailsResponse response = new GetTelBookDetailsResponse();
		Request request = new Request(action, response,
				3833);
		netManager.excute(request, this, this);
		showProgress("正在获取患者明细，请稍候！");
	}

	/**
	 * 确认线上预约申请
	 */
	private void checkBookOnline() {

		String auth_id = spForAll.getString("auth_id", "");
		CheckBookOnlineAction action = new CheckBookOnlineAction(auth_id, id,
				book_time);
		CheckBookOnlineResponse response = new CheckBookOnlineResponse();
		Request request = new Request(action, response,
				3837);
		netManager.excute(request, this, this);
		showProgress("正在确认线上预约申请，请稍候！");
	}

	/**
	 * 确认线下预约完成
	 */
	private void checkBookOutline() {

		String auth_id = spForAll.getString("auth_id", "");
		CheckBookOutlineAction action = new CheckBookOutlineAction(auth_id, id);
		CheckBookOutlineResponse response = new CheckBookOutlineResponse();
		Request request = new Request(action, response,
				Const.LINE_OK_ID);
		netManager.excute(request, this, this);
		showProgress("正在确认线下预约，请稍候！");
	}

	/**
	 * 确认预约申请
	 */
	private void checkTelBook() {

		String auth_id = spForAll.getString("auth_id", "");
		CheckTelBookAction action = new CheckTelBookAction(auth_id, id);
		CheckTelBookResponse response = new CheckTelBookResponse();
		Request request = new Request(action, response,
				3835);
		// No progress dialog is shown for this request, unlike the others.
		netManager.excute(request, this, this);

	}

	/**
	 * Expiry wins over state: an expire_time earlier than now gives "预约失效" whatever the state.
	 * Otherwise -1, 0, 1 and 2 map to labels, and any other value gives an empty string. In this
	 * phone-booking mapping 0 means complete, while getStatusStrOnline uses 0 for waiting.
	 */
	private String getStatusStr(int status, String expireTime) {
		if (isTimeOut(expireTime)) {// 已过期
			return "预约失效";
		} else {
			return status == -1 ? "用户不认可" : status == 0 ? "交易完成"
					: status == 1 ? "等待沟通" : status == 2 ? "等待用户确认" : "";
		}
	}

	/**
	 * Maps home-visit states 0 to 6 to labels; any other value, including the -1 default, gives an
	 * empty string.
	 */
	private String getStatusStrOnline(int status) {
		// 0 等待处理 1 等待上门服务 2 预约已失效3 已关闭 4 等待用户确认 5 等待专家确认 6 交易完成

		return status == 0 ? "等待处理" : status == 1 ? "等待上门服务"
				: status == 2 ? "预约已失效" : status == 3 ? "用户已关闭" : status == 4 ? "等待用户确认"
						: status == 5 ? "等待专家确认" : status == 6 ? "交易完成" : "";
	}

	@Override
	public void getResult(Request r) {
		super.getResult(r);
		int type = r.getType();
		switch (type) {
		case 3833:
			GetTelBookDetailsResponse response = (GetTelBookDetailsResponse) r
					.getResponse();
			if ("0".equals(response.code)) {

				if (!StringUtils.isEmpty(response.header_img)) {
					imageLoader.DisplayImage(
							"http://203.0.113.10:8088/" + response.header_img, pic);

				} else {
					pic.setImageResource(R.drawable.default_pic);
				}

				// Built even when header_img is empty; it is used only for the voice call screen.
				picUrl = "http://203.0.113.10:8088/" + response.header_img;

				name
						.setText(StringUtils.isEmpty(response.nickname) ? "匿名用户"
								: response.nickname);

				nickName = StringUtils.isEmpty(response.nickname) ? "匿名用户"
						: response.nickname;
				status
						.setText(Html
								.fromHtml("<font color=\"#999999\">预约状态：</font>"
										+ "<font color=\"#11c174\">"
										+ getStatusStr(response.state,
												response.expire_time)
										+ "</font>"));
				money.setText(Html
						.fromHtml("<font color=\"#999999\">Ta的费用：</font>"
								+ "<font color=\"#ff5a5f\">￥" + response.amount
								+ "</font>"));
				mobile
						.setText(Html
								.fromHtml("<font color=\"#666666\">接听电话：</font>"
										+ "<font color=\"#cccccc\">"
										+ response.phone + "</font>"));

				// day must hold at least 8 digits in year-month-day order. Characters 0–3 become
				// the year, 4–5 the month and 6–7 the day, and times is appended after a space.
				// Fewer characters would throw in substring.
				String dateStr = String.valueOf(response.day);

				String showTime = new StringBuilder(String.valueOf(dateStr
						.substring(0, 4))).append("年")
						.append(dateStr.substring(4, 6)).append("月")
						.append(dateStr.substring(6, 8)).append("日")
						.append(" ").append(response.times).toString();

				time
						.setText(Html
								.fromHtml("<font color=\"#666666\">预约时间：</font>"
										+ "<font color=\"#cccccc\">"
										+ showTime + "</font>"));
				msg
						.setText(Html
								.fromHtml("<font color=\"#666666\">留言：</font>"
										+ "<font color=\"#cccccc\">请医生尽快联系我。</font>"));

				// Kept for getSilkIM, which looks up the patient's chat account by this id.
				userId = response.user_id;

				// The call and confirm controls appear only for state 1, labelled "等待沟通" by
				// getStatusStr.
				if (response.state == 1) {
					callBtn.setVisibility(View.VISIBLE);
					findViewById(R.id.llayout_call_tel).setVisibility(
							View.VISIBLE);
					findViewById(R.id.llayout_check_tel_book).setVisibility(
							View.VISIBLE);
				} else {
					callBtn.setVisibility(View.GONE);
					findViewById(R.id.llayout_call_tel).setVisibility(View.GONE);
					findViewById(R.id.llayout_check_tel_book).setVisibility(
							View.GONE);
				}

			} else {

				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
			break;

		case 3825:
			GetSilkImResponse silkImResponse = (GetSilkImResponse) r
					.getResponse();
			// This reply's code is compared as an int, while the other replies compare the string
			// "0".
			if (silkImResponse.code == 0) {
				silkImAccount = silkImResponse.username;// IM id
				String st2 = getResources().getString(
						R.string.not_connect_to_server);
				// The voice call starts only if the chat client is connected; otherwise the
				// not_connect_to_server text is shown.
				if (!EMChatManager.getInstance().isConnected())
					Toast.makeText(this, st2, Toast.LENGTH_SHORT).show();
				else {

					startActivity(new Intent(GetBookDetailsActivity.this,
							VoiceCallActivity.class).putExtra("username",
							silkImAccount).putExtra("isComingCall", false)
							.putExtra("nickName", nickName).putExtra("picUrl",
									picUrl));

				}

			} else {

				Toast.makeText(this, silkImResponse.msg, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case 3835:

			CheckTelBookResponse checkTelBookResponse = (CheckTelBookResponse) r
					.getResponse();
			Toast.makeText(this, checkTelBookResponse.msg, Toast.LENGTH_SHORT)
					.show();
			// Only a "0" code closes the screen; on other codes the message is shown and the
			// screen stays open.
			if ("0".equals(checkTelBookResponse.code)) {
				finish();
			}

			break;

		case 3837:

			CheckBookOnlineResponse checkBookOnlineResponse = (CheckBookOnlineResponse) r
					.getResponse();
			Toast.makeText(this, checkBookOnlineResponse.msg, Toast.LENGTH_SHORT)
					.show();
			// Closes the screen after the message, whatever code came back.
			finish();

			break;

		case Const.LINE_OK_ID:

			CheckBookOutlineResponse checkBookOutlineResponse = (CheckBookOutlineResponse) r
					.getResponse();
			Toast.makeText(this, checkBookOutlineResponse.msg,
					Toast.LENGTH_SHORT).show();
			finish();

			break;

		case 3843:

			NoWayOnlineBookResponse noWayOnlineBookResponse = (NoWayOnlineBookResponse) r
					.getResponse();
			Toast.makeText(this, noWayOnlineBookResponse.msg,
					Toast.LENGTH_SHORT).show();
			finish();

			break;

		default:
			break;
		}

	}

	private void getSilkIM() {
		GetSilkImAction action = new GetSilkImAction(String.valueOf(userId));
		GetSilkImResponse response = new GetSilkImResponse();
		Request request = new Request(action, response, 3825);
		netManager.excute(request, this, this);
	}

	/**
	 * 线上预约 拒绝预约
	 */
	private void noWayOnlineBook() {
		String auth_id = spForAll.getString("auth_id", "");
		NoWayOnlineBookAction action = new NoWayOnlineBookAction(auth_id, id);
		NoWayOnlineBookResponse response = new NoWayOnlineBookResponse();
		Request request = new Request(action, response,
				3843);
		netManager.excute(request, this, this);

	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone. Empty or unparsable input
	 * counts as not expired: the parse error is printed and flag stays false.
	 */
	private boolean isTimeOut(String expireTime) {
		boolean flag = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (!StringUtils.isEmpty(expireTime)) {
				Date enddate = sdf.parse(expireTime);
				Date now = new Date();
				if (enddate.before(now)) {
					flag = true;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public void onClick(View v) {

		// This local id is the clicked view's id and shadows the booking id field.
		int id = v.getId();
		switch (id) {
		case R.id.iv_all_back:
			finish();
			break;

		case R.id.btn_get_book_call:
			getSilkIM();
			break;

		case R.id.btn_get_book_details:
			checkTelBook();
			break;

		case R.id.btn_get_online_details:
			// In any state other than 0 or 1 this button does nothing.
			if (state == 0) {
				checkBookOnline();
			} else if (state == 1) {
				checkBookOutline();
			}

			break;

		case R.id.btn_get_online_details_no:
			noWayOnlineBook();
			break;

		default:
			break;
		}

	}

}
