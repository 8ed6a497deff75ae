/*
 * Lets the user pick a calendar day and a morning start and afternoon end time, then sends the
 * half-hour time points between them to the server. On creation it builds a swipeable month
 * calendar, loads that day's saved times from spForAll under keys built from dayStr, and requests
 * the expert's work times for that day. Tapping a day in the shown month changes dayStr, reloads
 * the saved times and requests again. The time pickers update the hour and minute fields;
 * setTimeArray turns them into a comma list for display and for the save request. Replies come
 * back through getResult, matched by request type, and a successful save stores the times for
 * dayStr and closes the screen.
 */
package com.zendefen.doctormanager;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zendefen.doctormanager.action.GetExpertWorkTimeAction;
import com.zendefen.doctormanager.action.SetWorkTimeAction;
import com.zendefen.doctormanager.adapter.CalendarGridView;
import com.zendefen.doctormanager.adapter.CalendarGridViewAdapter;
import com.zendefen.doctormanager.net.ConvertUtils;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.GetExpertWorkTimeResponse;
import com.zendefen.doctormanager.response.SetWorkTimeResponse;
import com.zendefen.doctormanager.view.MyGridView;

import java.util.Calendar;
import java.util.Date;

/**
 * 设置日程
 */

public class SetTimeActivity extends BaseActivity implements OnTouchListener {
	//定义本界面所需要的变量或控件对象
	private TextView doneTimeTextView; //	显示可预约时点的view
	private TextView amTimeTextView; //上午的view
	private TextView pmTimeTextView; //下午的view
	/**
	 * Holds "HH:MM" or an empty string; saved under the key dayStr+"amStr" only after the server
	 * accepts a save.
	 */
	private String amStr; //上午字符串
	private String pmStr; //下午字符串
	/**
	 * Eight digits: the year, then the month and day, each padded to two digits.
	 */
	private String dayStr; //选择的日期
	private String aHourStr, aMinuteStr, pHourStr, pMinuteStr; //时分字符串，格式化使用
	/**
	 * The defaults 0:00 and 13:00 match the fallbacks in readSavedTimes.
	 */
	private int aHour = 0, aMinute = 0, pHour = 13, pMinute = 0; //时分的整数值

	private TextView mDayMessage;
	private RelativeLayout mCalendarMainLayout;

	private ImageView mPreMonthImg;
	private ImageView mNextMonthImg;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private ViewFlipper viewFlipper;
	private MyGridView firstGridView;
	private MyGridView lastGridView;
	private CalendarGridViewAdapter currentGridAdapter,firstGridAdapter,lastGridAdapter;
	private MyGridView currentGridView;
	GestureDetector mGesture = null;
	/**
	 * Fling limits in pixels: vertical drift that cancels a swipe, minimum horizontal travel, and
	 * minimum horizontal speed in pixels per second.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Base date for the three month grids; prev and next navigation set it to day 1 of the shown
	 * month.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calSelected = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();

	private int iFirstDayOfWeek = Calendar.MONDAY;
	/**
	 * Given to the flipper so the separator line can be placed BELOW it; the grid views reuse the
	 * same id.
	 */
	private final static int CAL_LAYOUT_ID = 55;
	/**
	 * Zero-based month and year of the shown page, kept beside calStartDate and wrapped by hand in
	 * setPrevViewItem and setNextViewItem.
	 */
	private int mMonthViewCurrentMonth = 0;
	private int mMonthViewCurrentYear = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_time);
		// findViewsInit sets dayStr, which getExpertWorkTime needs, so the two calls must stay in
		// this order.
		findViewsInit();
		getExpertWorkTime();
	}

	private void findViewsInit() {
		// initView must run first, because updateStartDateForMonth writes to mDayMessage.
		initView();
		updateStartDateForMonth();
		generateContetView(mCalendarMainLayout);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

		// Every flip animation carries this listener, so the grids are rebuilt when each animation
		// ends.
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);
		mGesture = new GestureDetector(this, new GestureListener());

		//默认显示本地已经设置过的时间
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; padding turns month 3 into "03".
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String monthStr = month < 10 ? "0"+month : String.valueOf(month);
		String dayStr = day < 10 ? "0"+day : String.valueOf(day);
		this.dayStr = String.valueOf(calendar.get(Calendar.YEAR))+monthStr+dayStr;

		// The day's saved times fill the amStr/pmStr fields and the hours and minutes.
		amStr = spForAll.getString(this.dayStr+"amStr", "");
		pmStr = spForAll.getString(this.dayStr+"pmStr", "");
		// Must follow the two reads above, since it parses amStr and pmStr.
		readSavedTimes();
		amTimeTextView.setText("上午："+amStr);
		pmTimeTextView.setText("下午："+pmStr);
	}

	// 由保存的"HH:MM"取时分，没有保存的用默认的0:00和13:00
	private void readSavedTimes() {
		// Only a five-character value is parsed, as digits at positions 0-1 and 3-4: "08:30" gives
		// hour 8 and minute 30.
		aHour = amStr.length() == 5 ? Integer.parseInt(amStr.substring(0, 2)) : 0;
		aMinute = amStr.length() == 5 ? Integer.parseInt(amStr.substring(3)) : 0;
		pHour = pmStr.length() == 5 ? Integer.parseInt(pmStr.substring(0, 2)) : 13;
		pMinute = pmStr.length() == 5 ? Integer.parseInt(pmStr.substring(3)) : 0;
	}

	public boolean onTouch(View view, MotionEvent me) {
		// Touches on the month grids go to the gesture detector, which decides whether they are
		// consumed.
		return mGesture.onTouchEvent(me);
	}

	private void initView(){
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDayMessage = (TextView) findViewById(R.id.tv_set_time_year_month);
		mCalendarMainLayout = (RelativeLayout) findViewById(R.id.rlayout_set_time_date_list);
		mPreMonthImg = (ImageView) findViewById(R.id.iv_set_time_left);
		mNextMonthImg = (ImageView) findViewById(R.id.iv_set_time_right);

		amTimeTextView = (TextView) findViewById(R.id.tv_set_time_am_time);
		pmTimeTextView = (TextView) findViewById(R.id.tv_set_time_pm_time);
		doneTimeTextView = (TextView) findViewById(R.id.tv_set_time_done_time);

		TextView selectAm = (TextView) findViewById(R.id.tv_set_time_select_am);
		TextView selectPm = (TextView) findViewById(R.id.tv_set_time_select_pm);
		Button setDone = (Button) findViewById(R.id.btn_set_time_done);
		setDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setWorkTime();
			}
		});
		//选择上午
		selectAm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Id 0 selects the morning picker in onCreateDialog; the Activity keeps each
				// dialog after it is first created, so onCreateDialog runs once per id.
				showDialog(0);
			}
		});
		// 选择下午
		selectPm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(1);
			}
		});

		mPreMonthImg.setOnClickListener(onPreMonthClickListener);
		mNextMonthImg.setOnClickListener(onNextMonthClickListener);
	}

	private OnClickListener onPreMonthClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The flipper shows the previous child at once, setPrevViewItem moves calStartDate
			// back a month, and the grids are rebuilt when the animation ends.
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			viewFlipper.showPrevious();
			setPrevViewItem();
		}
	};

	private OnClickListener onNextMonthClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			setNextViewItem();
		}
	};

	//时间设置，用于上午的TimeDialog
	private OnTimeSetListener aTimeSetListener = new OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Only hours before 12 are taken as morning. A rejected hour leaves aHour/aMinute,
			// which feed setTimeArray, as they were.
			if(hourOfDay >= 12){
				
				// Hours from 12 to 23 are rejected here, so the label and amStr keep the last
				// morning time.
				Toast.makeText(SetTimeActivity.this, "请设置上午的时间", Toast.LENGTH_SHORT).show();
			}else{
				aHour = hourOfDay;
				aMinute = minute;
				aHourStr = aHour < 10 ? "0" + aHour : String.valueOf(aHour);
				aMinuteStr = aMinute < 10 ? "0" + aMinute : String.valueOf(aMinute);
				amTimeTextView.setText("上午："  + aHourStr + ":" + aMinuteStr);
				amStr=aHourStr + ":" + aMinuteStr;
				// The afternoon label is the bare prefix until a time is chosen or loaded, so the
				// time points are shown only once both halves are set.
				if(!"下午：".equals(pmTimeTextView.getText().toString())){
					doneTimeTextView.setText("用户可预约时点\n" + setTimeArray());		
				}
			}
		}

	};
	//时间设置，用于下午的TimeDialog
	private OnTimeSetListener pTimeSetListener = new OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Only hours after 12 are taken as afternoon, so 12:xx fits neither half. A rejected
			// hour leaves pHour/pMinute as they were.
			if(hourOfDay <= 12){
				Toast.makeText(SetTimeActivity.this, "请设置下午的时间", Toast.LENGTH_SHORT).show();
			}else{
				pHour = hourOfDay;
				pMinute = minute;
				pHourStr = pHour < 10 ? "0" + pHour : String.valueOf(pHour);
				pMinuteStr = pMinute < 10 ? "0" + pMinute : String.valueOf(pMinute);
				pmTimeTextView.setText("下午："  + pHourStr + ":" + pMinuteStr);
				pmStr=pHourStr + ":" + pMinuteStr;
				if(!"上午：".equals(amTimeTextView.getText().toString())){
					doneTimeTextView.setText("用户可预约时点\n" + setTimeArray());		
				}
			}
		}

	};

	//对话框的创建，创建两个dialog
	protected Dialog onCreateDialog(int id) {

		// The ids match showDialog(0) and showDialog(1); any other id gets no dialog.
		switch (id) {
		case 0:
			return new TimePickerDialog(this, aTimeSetListener, aHour, aMinute, true);
		case 1:
			return new TimePickerDialog(this, pTimeSetListener, pHour, pMinute, true);
		}
		return null;
	}

	//设置日程	
	private void setWorkTime() {
		String auth_id = spForAll.getString("auth_id", "");
		// The time points are computed from the current hour and minute fields at the moment of
		// the click.
		SetWorkTimeAction action=new SetWorkTimeAction(auth_id, dayStr, "1", setTimeArray());
		SetWorkTimeResponse response=new SetWorkTimeResponse();
		// Type 3832 is what getResult switches on to recognise this reply.
		Request request=new Request(action,response,3832);
		netManager.excute(request, this, this);//发送请求
	}
	private void getExpertWorkTime(){
		String expertId = spForAll.getString("expertId", "");
		GetExpertWorkTimeAction action=new GetExpertWorkTimeAction(expertId, dayStr);
		GetExpertWorkTimeResponse response=new GetExpertWorkTimeResponse();
		// Type 3841 routes this reply to the second branch of getResult.
		Request request=new Request(action,response,3841);
		netManager.excute(request, this, this);//发送请求
	}

	public void getResult(Request request) {
		super.getResult(request);
		int type=request.getType();//获取请求类型的值
		// The type set when the Request was built picks the branch.
		switch (type) {
		case 3832://添加日程的请求类型结果返回
			SetWorkTimeResponse response=(SetWorkTimeResponse)request.getResponse();
			if("0".equals(response.code)){

				// Times are stored only when the server returns code "0", so a failed save leaves
				// the stored values for dayStr unchanged.
				edForAll.putString(dayStr+"amStr",amStr).commit();
				edForAll.putString(dayStr+"pmStr",pmStr).commit();
				Toast.makeText(SetTimeActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(SetTimeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3841://获取日程的请求类型结果返回
			GetExpertWorkTimeResponse expertResponse=(GetExpertWorkTimeResponse)request.getResponse();
			if("0".equals(expertResponse.code)){
				// work_times is a comma-separated list; its entry count is compared below.
				String[] timeArray = expertResponse.work_times.split(",");
				// These locals shadow the fields, so the reply does not change amStr or pmStr.
				String amStr = spForAll.getString(dayStr+"amStr", "");
				String pmStr = spForAll.getString(dayStr+"pmStr", "");
				// The label is hidden only when the list has exactly 48 entries and nothing is
				// saved for the day; otherwise it shows the server's list.
				if(timeArray.length == 48 && StringUtils.isEmpty(amStr) && StringUtils.isEmpty(pmStr)){
					doneTimeTextView.setVisibility(View.GONE);
				}else{
					doneTimeTextView.setVisibility(View.VISIBLE);
					doneTimeTextView.setText("用户可预约时点\n" + expertResponse.work_times);
				}
			}else{
				Toast.makeText(SetTimeActivity.this, expertResponse.msg, Toast.LENGTH_SHORT).show();
				doneTimeTextView.setVisibility(View.GONE);
			}
			break;
		}
	}

	// 将用户设定的开始时间和结束时间之间的时间点用逗号拼接，每个时间点间隔为半个小时
	private String setTimeArray(){
		StringBuffer sb = new StringBuffer();
		for(int i = aHour; i < pHour; i++){
			// Start minutes 0 to 30 begin at the half hour of the start hour; minutes 31 to 59
			// take the other branch.
			if(aMinute <= 30){
				// The start hour's ":00" point is added only for a start minute of exactly 0, so
				// 8:15 begins at 08:30.
				if(aMinute == 0 && i == aHour){
					String hourStr = i < 10 ? "0"+i : String.valueOf(i);
					sb.append(hourStr+":00,");
				}
				String hourStr = i < 10 ? "0"+i : String.valueOf(i);
				sb.append(hourStr+":30,");
				String nextHourStr = i+1 < 10 ? "0"+(i+1) : String.valueOf(i+1);
				sb.append(nextHourStr+":00,");
				// On the last pass an end minute of 30 or more adds the end hour's ":30": 17:45
				// ends at 17:30.
				if(30 <= pMinute && i+1 == pHour){
					String nextHourHalfStr = i+1 < 10 ? "0"+(i+1) : String.valueOf(i+1);
					sb.append(nextHourHalfStr+":30,");
				}
			}else{
				// A start minute past 30 skips the start hour. For 8:45 to 10:30, the pass for
				// hour 8 adds 09:00 and 09:30, and the pass for hour 9 adds 10:00 and 10:30.
				if(i+1 < pHour){
					String nextHourStr = i+1 < 10 ? "0"+(i+1) : String.valueOf(i+1);
					sb.append(nextHourStr+":00,");
					String nextHourHalfStr = i+1 < 10 ? "0"+(i+1) : String.valueOf(i+1);
					sb.append(nextHourHalfStr+":30,");
				}else{
					if(30 <= pMinute){
						String nextHourStr = i+1 < 10 ? "0"+(i+1) : String.valueOf(i+1);
						sb.append(nextHourStr+":00,");
						String nextHourHalfStr = i+1 < 10 ? "0"+(i+1) : String.valueOf(i+1);
						sb.append(nextHourHalfStr+":30,");
					}else{
						// On the last pass an end minute under 30 stops at the end hour's ":00".
						String nextHourHalfStr = i+1 < 10 ? "0"+(i+1) : String.valueOf(i+1);
						sb.append(nextHourHalfStr+":00,");
					}
				}
			}
		}
		String block = sb.toString();
		return block.substring(0,block.length() - 1);
	}

	//初始化日历方法，创建日历控件
	private void generateContetView(RelativeLayout relativeLayout) {

		viewFlipper = new ViewFlipper(this);

		// The id lets the separator line use it as a BELOW anchor.
		viewFlipper.setId(CAL_LAYOUT_ID);

		// The base date is reset from calSelected here, after updateStartDateForMonth has already
		// recorded the month and year.
		calStartDate = getCalendarStartDate();

		CreateGirdView();

		RelativeLayout.LayoutParams params_cal = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		relativeLayout.addView(viewFlipper,params_cal);

		LinearLayout br = new LinearLayout(this);

		// A one-pixel-high white line placed under the calendar.
		RelativeLayout.LayoutParams params_br = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		params_br.addRule(RelativeLayout.BELOW, CAL_LAYOUT_ID);
		br.setBackgroundColor(getResources().getColor(R.color.white));

		relativeLayout.addView(br, params_br);
	}

	Animation.AnimationListener animationListener = new Animation.AnimationListener(){
		@Override
		public void onAnimationEnd(Animation animation) {
			// Rebuilds all three grids around the calStartDate that the navigation just changed.
			CreateGirdView();
		}
		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * Builds grids for the previous, current and next month from copies of calStartDate, so the
	 * month shifts do not change it.
	 */
	private void CreateGirdView() {

		Calendar firstDate  = Calendar.getInstance();
		Calendar currenDate = Calendar.getInstance();
		Calendar lastDate   = Calendar.getInstance();
		firstDate.setTime(calStartDate.getTime());
		currenDate.setTime(calStartDate.getTime());
		lastDate .setTime(calStartDate.getTime());
		
		firstGridView = new CalendarGridView(this);
		firstDate.add(Calendar.MONTH, -1);
		firstGridAdapter = new CalendarGridViewAdapter(this, firstDate);
		firstGridView.setAdapter(firstGridAdapter);
		firstGridView.setId(CAL_LAYOUT_ID);
		
		currentGridView = new CalendarGridView(this);
		currentGridAdapter = new CalendarGridViewAdapter(this, currenDate);
		currentGridView.setAdapter(currentGridAdapter);
		currentGridView.setId(CAL_LAYOUT_ID);

		lastGridView = new CalendarGridView(this);
		lastDate.add(Calendar.MONTH, 1);
		lastGridAdapter = new CalendarGridViewAdapter(this, lastDate);
		lastGridView.setAdapter(lastGridAdapter);
		lastGridView.setId(CAL_LAYOUT_ID);

		currentGridView.setOnTouchListener(this);
		firstGridView.setOnTouchListener(this);
		lastGridView.setOnTouchListener(this);

		// Old grids are dropped, so every rebuild starts from three new children.
		if(viewFlipper.getChildCount() != 0){
			viewFlipper.removeAllViews();
		}
		// The current month is added first, the next month second so showNext reaches it, and the
		// previous month last so showPrevious wraps round to it.
		viewFlipper.addView(currentGridView);
		viewFlipper.addView(lastGridView);
		viewFlipper.addView(firstGridView);

		String selectedDate = calStartDate.get(Calendar.YEAR)+"年"+ConvertUtils.LeftPad_Two_Zero(calStartDate.get(Calendar.MONTH)+1)+"月";
		mDayMessage.setText(selectedDate);
	}

	private void setPrevViewItem(){
		mMonthViewCurrentMonth--;
		// January (0) wraps to December (11) of the year before.
		if(mMonthViewCurrentMonth==-1){
			mMonthViewCurrentMonth=11;
			mMonthViewCurrentYear--;
		}
		// Day 1 exists in every month, so setting the month cannot roll over into the next one.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
	}

	private void setNextViewItem(){
		mMonthViewCurrentMonth++;
		// December (11) wraps to January (0) of the next year.
		if(mMonthViewCurrentMonth==12){
			mMonthViewCurrentMonth=0;
			mMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
	}

	private void updateStartDateForMonth() {
		// The month and year are read from day 1 before the date is moved back to the week start.
		calStartDate.set(Calendar.DATE, 1);
		mMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		mMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		String selectedDate = calStartDate.get(Calendar.YEAR)+"年"+ConvertUtils.LeftPad_Two_Zero(calStartDate.get(Calendar.MONTH)+1)+"月";
		mDayMessage.setText(selectedDate);
		int iDay = 0;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			// Steps back to the Monday on or before day 1: a Wednesday gives 4 - 2 = 2 days, and a
			// Sunday gives -1, which becomes 6.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0) iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) iDay = 6;
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);
		// calSelected is the date last tapped; its time sets the base date.
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);

		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}
		// Returns the calStartDate object itself, not a copy.
		return calStartDate;
	}

	class GestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			try {
				boolean bFilpping=true;
				// More vertical movement than SWIPE_MAX_OFF_PATH means the gesture is not a month
				// swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					bFilpping = false;
				// A right-to-left drag that is long and fast enough shows the next month; the
				// mirror case shows the previous one.
				if (bFilpping && e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();
					setNextViewItem();
					result=true;
				} else if (bFilpping && e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					viewFlipper.showPrevious();
					setPrevViewItem();
					result=true;
				}
			} catch (Exception e) {

			}
			return result;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			// The tapped cell is found by its position in the grid plus 5000 as its view id, and
			// its tag must hold its Date.
			int iPos = currentGridView.pointToPosition((int) e.getX(), (int) e.getY());
			LinearLayout linearLayout  = (LinearLayout) currentGridView.findViewById(iPos+5000);
			if(linearLayout!=null && linearLayout.getTag()!=null){
				Date dateTemp = (Date) linearLayout.getTag();
				calSelected.setTime(dateTemp);

				String selectedDate = calSelected.get(Calendar.YEAR)+"年"+ConvertUtils.LeftPad_Two_Zero(calSelected.get(Calendar.MONTH)+1)+"月";
				mDayMessage.setText(selectedDate);

				currentGridAdapter.setSelectedDate(calSelected);
				currentGridAdapter.notifyDataSetChanged();

				firstGridAdapter.setSelectedDate(calSelected);
				firstGridAdapter.notifyDataSetChanged();

				lastGridAdapter.setSelectedDate(calSelected);
				lastGridAdapter.notifyDataSetChanged();
				
				// Once dayStr changes, the saved times for the new day are loaded, the hour and
				// minute fields reparsed, and the server asked again.
				dayStr=String.valueOf(calSelected.get(Calendar.YEAR))+ConvertUtils.LeftPad_Two_Zero(calSelected.get(Calendar.MONTH)+1)+ConvertUtils.LeftPad_Two_Zero(calSelected.get(Calendar.DAY_OF_MONTH));
				amStr = spForAll.getString(dayStr+"amStr", "");
				pmStr = spForAll.getString(dayStr+"pmStr", "");
				readSavedTimes();
				amTimeTextView.setText("上午："+amStr);
				pmTimeTextView.setText("下午："+pmStr);
				getExpertWorkTime();
			}
			Log.i("TEST", "onSingleTapUp -  pos="+iPos);
			// Returns false so the tap is not marked as consumed.
			return false;
		}
	}

}
