/*
 * Shows one telephone consultation: Intent extras fill the screen at once, the head image loads
 * through JellyCache, and getTelDetails asks the server for the current state. getResult routes
 * each reply by its request tag. The details reply sets the status label, the button's look and a
 * tip, and for "等待服务开始" may start the setTime thread. That thread posts to handler2 once a minute,
 * which rewrites the remaining-time text on the main thread. A button click sends the confirm or
 * call request, depending on the last stateStr received.
 */
package com.zendefen.doctormanager.three;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.GetTelDetailsAction;
import com.zendefen.doctormanager.model.Model;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.JellyCache;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.GetTelDetailsResponse;
import com.zendefen.doctormanager.three.action.TelePhoneCallPhoneAction;
import com.zendefen.doctormanager.three.action.TelephoneServiceOkAction;
import com.zendefen.doctormanager.three.fragment.TelephoneFragment;
import com.zendefen.doctormanager.three.response.TelePhoneCallPhoneResponse;
import com.zendefen.doctormanager.three.response.TelephoneServiceOkResponse;
import com.zendefen.doctormanager.zero.BaseActivity;

/**
 * TelePhoneDetailsActivity:电话详情
 */
public class TelePhoneDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titles, name, money, time, phone, content, yes1, state, ts;
	private ImageView back, head, ages, imgtime;
	private String url;
	private JellyCache.LoadImage loadImage;
	/**
	 * Loop guard for the setTime thread. It is cleared when the remaining time reads "0分" or the
	 * screen is destroyed, and the thread notices it after its current sleep.
	 */
	private boolean isopen = true;
	private String id, stateStr, times, day;
	private TextView tipTextView;
	/**
	 * Runs on the main thread for each setTime tick; day is cut 4-2-2 into "YYYY-MM-DD", then two
	 * spaces and the appointment time are added before Model.getTimes turns it into remaining-time
	 * text.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String appointment_time = times;
			String orderTime = Model.getTimes(day.substring(0, 4) + "-"
					+ day.substring(4, 6) + "-" + day.substring(6, 8) + "  "
					+ appointment_time);

			// Reaching "0分" replaces the countdown with the contact prompt and hides the clock
			// icon.
			if (orderTime.equals("0分")) {
				isopen = false;
				ts.setText("请与用户及时沟通");
				imgtime.setVisibility(View.GONE);
			} else {
				ts.setText("距离预约时间还有"
						+ Model.getTimes(day.substring(0, 4)
								+ "-"
								+ day.substring(4, 6)
								+ "-"
								+ day.substring(6, 8)
								+ "  "
								+ appointment_time));
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telephone_aetails_activity);

		back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		titles = (TextView) findViewById(R.id.tv_all_title);
		name = (TextView) findViewById(R.id.telephone_aetails_activity_name);
		money = (TextView) findViewById(R.id.telephone_aetails_activity_money);
		time = (TextView) findViewById(R.id.telephone_aetails_activity_time);
		phone = (TextView) findViewById(R.id.telephone_aetails_activity_phone);
		content = (TextView) findViewById(R.id.telephone_aetails_activity_content);
		yes1 = (TextView) findViewById(R.id.telephone_aetails_activity_yes1);
		state = (TextView) findViewById(R.id.telephone_aetails_activity_state);
		ts = (TextView) findViewById(R.id.telephone_aetails_activity_ts);
		head = (ImageView) findViewById(R.id.telephone_aetails_activity_head);
		ages = (ImageView) findViewById(R.id.telephone_aetails_activity_ages);
		imgtime = (ImageView) findViewById(R.id.telephone_aetails_activity_imgtime);
		tipTextView = (TextView) findViewById(R.id.tv_tel_details_tip);
		titles.setText(R.string.make_appointment_telephone);
		// A name extra that StringUtils.isEmpty reports as empty is shown as the anonymous-user
		// label.
		name.setText(StringUtils.isEmpty(getIntent().getStringExtra("name")) ? "匿名用户" : getIntent().getStringExtra("name"));
		// Row in TelephoneFragment.fragment.datas that is updated when request TELEPHONEOK_ID
		// succeeds. It defaults to 0 if the extra is absent.
		postion = getIntent().getIntExtra("postion", 0);
		day = getIntent().getStringExtra("day");
		times = getIntent().getStringExtra("times");
		id = getIntent().getStringExtra("id");
		
		// The gender extra must be present because equals is called on it; "1" picks the man icon,
		// any other value the woman icon.
		if (getIntent().getStringExtra("gender").equals("1")) {
			ages.setImageDrawable(getResources().getDrawable(
					R.drawable.fight_man_icon));
		} else {
			ages.setImageDrawable(getResources().getDrawable(
					R.drawable.fight_woman_icon));
		}
		content.setText(getIntent().getStringExtra("content"));
		phone.setText(getIntent().getStringExtra("phone"));
		
		// phone_time is a comma-separated list of slots; each is shown as the slot, a dash and
		// Model.setTime(slot, 1), with a space after every entry, so "a,b" becomes "a-x b-y ",
		// where x and y are what setTime returns.
		String phone_time = getIntent().getStringExtra("phone_time");
		StringBuffer timeShowBuffer = new StringBuffer();
		String[] timesArray = phone_time.split(",");
		int size = timesArray.length;
		for (int i = 0; i < size; i++) {
			String oneTime = timesArray[i];
			String timeShow = oneTime+"-"+Model.setTime(oneTime, 1);
			timeShowBuffer.append(timeShow);
			timeShowBuffer.append(" ");
		}
		
		// day is read as eight digits in year-month-day order here, in handler2 and in getResult;
		// a value shorter than eight characters throws.
		time.setText(day.substring(0, 4) + "-" + day.substring(4, 6) + "-"
				+ day.substring(6, 8) + "  " + timeShowBuffer.toString());
		money.setText(getIntent().getStringExtra("money") + "元");
		url = getIntent().getStringExtra("headUrl");
		loadImage = new JellyCache.LoadImage();
		// Once doTask signals `handler`, it reads the bitmap from the memory cache under the same
		// url.
		loadImage.addTask(url, head, false);
		loadImage.doTask(handler);
		yes1.setOnClickListener(this);
		back.setOnClickListener(this);
		// State-dependent parts are filled only when the GET_TEL_DETAILS reply arrives; until then
		// stateStr is null and the button click does nothing.
		getTelDetails();
	}

	private int postion;

	/**
	 * Sends the service confirmation for this id with the saved auth_id, or an empty one if none
	 * is stored; the reply returns to getResult under TELEPHONEOK_ID.
	 */
	public void setMessage() {

		String auth_id = spForAll.getString("auth_id", "");
		TelephoneServiceOkAction action = new TelephoneServiceOkAction(auth_id,
				id);
		TelephoneServiceOkResponse response = new TelephoneServiceOkResponse();
		// TELEPHONEOK_ID, TELEPHONECALL and GET_TEL_DETAILS are the tags getResult switches on, so
		// each must change together with its case.
		Request request = new Request(action, response,
				Const.TELEPHONEOK_ID);
		netManager.excute(request, this, this);

	}

	/**
	 * Same pattern as setMessage for the call request; getResult only shows its message.
	 */
	public void setMessageCall() {

		String auth_id = spForAll.getString("auth_id", "");
		TelePhoneCallPhoneAction action = new TelePhoneCallPhoneAction(auth_id,
				id);
		TelePhoneCallPhoneResponse response = new TelePhoneCallPhoneResponse();
		Request request = new Request(action, response,
				Const.TELEPHONECALL);
		netManager.excute(request, this, this);

	}
	public void getTelDetails(){
		GetTelDetailsAction action = new GetTelDetailsAction(id);
		GetTelDetailsResponse response = new GetTelDetailsResponse();
		Request request = new Request(action, response,
				Const.GET_TEL_DETAILS);
		netManager.excute(request, this, this);
		showProgress("正在获取电话咨询详情，请稍候！");
	}
	@Override
	public void getResult(Request r) {
		super.getResult(r);
		
		switch (r.getType()) {
		case Const.TELEPHONEOK_ID:
			TelephoneServiceOkResponse response = (TelephoneServiceOkResponse) r
					.getResponse();
			// Only code 0 marks the row as state "0", refreshes TelephoneFragment's list and
			// closes this screen; the message toast is shown either way.
			if (response.code == 0) {
				TelephoneFragment.fragment.datas.get(postion).state = "0";
				TelephoneFragment.fragment.adapter.notifyDataSetChanged();
				finish();
			}
			showToast(response.msg);
			break;
		case Const.TELEPHONECALL:
			TelePhoneCallPhoneResponse call = (TelePhoneCallPhoneResponse) r
					.getResponse();
			showToast(call.msg);
			
			break;
		case Const.GET_TEL_DETAILS:
			GetTelDetailsResponse getTelDetailsR = (GetTelDetailsResponse) r.getResponse();
			// This response's code is compared as the string "0", unlike the int code for
			// TELEPHONEOK_ID.
			if("0".equals(getTelDetailsR.code)){
				stateStr = getTelDetailsR.telePhoneData.stateStr;
				state.setText(stateStr);
				yes1.setText(stateStr);
				//如果状态为 等待服务开始
				if("等待服务开始".equals(stateStr)){
					yes1.setBackgroundResource(R.drawable.blue_btn);
					tipTextView.setText(getResources().getString(R.string.tel_details_tip_one));
					// 比较预约时间与当前时间
					int times_i = Model
							.compare_date(day.substring(0, 4)
									+ "-"
									+ day.substring(4, 6)
									+ "-"
									+ day.substring(6, 8)
									+ "  "
									+ times);
					// A negative compare_date result starts the countdown thread and shows the
					// clock icon; otherwise the contact prompt appears at once.
					if (times_i < 0) {
						new Thread(new setTime()).start();
						imgtime.setVisibility(View.VISIBLE);
					} else {
						ts.setText("请与用户及时沟通");
					}
				}else if("拨打电话".equals(stateStr)){
					// "拨打电话" and "服务完成确认" are the states onClick acts on; "服务进行中" shares the
					// latter's background, but a click in that state does nothing.
					yes1.setBackgroundResource(R.drawable.blue_btn);
					tipTextView.setText(getResources().getString(R.string.tel_details_tip_one));
				}else if("服务完成确认".equals(stateStr) || "服务进行中".equals(stateStr)){
					yes1.setBackgroundResource(R.drawable.login_submit_bg);
					tipTextView.setText(getResources().getString(R.string.tel_details_tip_one));
				}else{
					// Every other state, including "交易完成", gets this background; only the tip
					// differs for "交易完成".
					yes1.setBackgroundResource(R.drawable.login_submit_bg_false);
					if("交易完成".equals(stateStr)){
						tipTextView.setText(getResources().getString(R.string.tel_details_tip_two));
					}else{
						tipTextView.setText(getResources().getString(R.string.tel_details_tip_three));
					}
				}
			}else{
				showToast(getTelDetailsR.msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the instance, before onCreate runs, so it exists when onCreate passes it to
	 * doTask; a null bitmap leaves the head view as it was.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmapFromCache = loadImage.getMemoryCache().getBitmapFromCache(url);
			if (bitmapFromCache != null) {
				head.setImageBitmap(bitmapFromCache);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown thread ends at its next check instead of running on for a closed screen.
		isopen = false;
	}

	/**
	 * Sends the first tick at once and then one every 60000 ms; an interrupt is only logged, and
	 * the loop goes on while isopen stays true.
	 */
	public class setTime implements Runnable {

		@Override
		public void run() {
			while (isopen) {
				try {
					Message message = new Message();
					handler2.sendMessage(message);
					Thread.sleep(1*60*1000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.telephone_aetails_activity_yes1:
			
			// A click in any other state, or before the details arrive, is ignored.
			if("服务完成确认".equals(stateStr)){
				setMessage();
			}else if("拨打电话".equals(stateStr)){
				setMessageCall();
			}
			
			break;
		case R.id.iv_all_back:
			finish();
			break;
		}
	}
}
