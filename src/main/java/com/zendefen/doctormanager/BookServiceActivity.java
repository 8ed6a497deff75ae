/*
 * Lets an expert set up phone and face-to-face booking: switch each service on or off, set its
 * price, manage face-to-face addresses, and add working hours per date on a month calendar that
 * can be swiped. Loading runs as a chain. onCreate asks for the service status, that reply stores
 * the list and asks for the dated work-time string, and that reply calls findViewsInit, which
 * binds the views, fills the rows and builds the calendar. Every request goes through netManager
 * and returns in getResult, which switches on the request's type constant. Fields such as days,
 * dayStr, size, typeStr and the two service ids carry state from a request method to its reply.
 */
package com.zendefen.doctormanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendefen.doctormanager.action.CloseServiceAction;
import com.zendefen.doctormanager.action.DelFaceAddrAction;
import com.zendefen.doctormanager.action.GetExpertWorkTimeAction;
import com.zendefen.doctormanager.action.GetFaceAddrAction;
import com.zendefen.doctormanager.action.GetFaceTypeAction;
import com.zendefen.doctormanager.action.GetServiceStatusAction;
import com.zendefen.doctormanager.action.GetWorkTimeStrAction;
import com.zendefen.doctormanager.action.OpenServiceAction;
import com.zendefen.doctormanager.action.SaveFaceAddrAction;
import com.zendefen.doctormanager.action.SetFaceTypeAction;
import com.zendefen.doctormanager.action.SetServicePriceAction;
import com.zendefen.doctormanager.action.SetWorkTimeAction;
import com.zendefen.doctormanager.action.UpdateFaceAddrAction;
import com.zendefen.doctormanager.adapter.AdapterFaceAddr;
import com.zendefen.doctormanager.adapter.AdapterWorkTime;
import com.zendefen.doctormanager.adapter.CalendarGridView;
import com.zendefen.doctormanager.adapter.CalendarGridViewAdapter;
import com.zendefen.doctormanager.model.ServiceStatus;
import com.zendefen.doctormanager.net.Const;
import com.zendefen.doctormanager.net.ConvertUtils;
import com.zendefen.doctormanager.net.Request;
import com.zendefen.doctormanager.net.StringUtils;
import com.zendefen.doctormanager.response.CloseServiceResponse;
import com.zendefen.doctormanager.response.DelFaceAddrResponse;
import com.zendefen.doctormanager.response.GetExpertWorkTimeResponse;
import com.zendefen.doctormanager.response.GetFaceAddrResponse;
import com.zendefen.doctormanager.response.GetFaceTypeResponse;
import com.zendefen.doctormanager.response.GetServiceStatusResponse;
import com.zendefen.doctormanager.response.GetWorkTimeStrResponse;
import com.zendefen.doctormanager.response.OpenServiceResponse;
import com.zendefen.doctormanager.response.SaveFaceAddrResponse;
import com.zendefen.doctormanager.response.SetFaceTypeResponse;
import com.zendefen.doctormanager.response.SetServicePriceResponse;
import com.zendefen.doctormanager.response.SetWorkTimeResponse;
import com.zendefen.doctormanager.response.UpdateFaceAddrResponse;
import com.zendefen.doctormanager.view.MyGridView;
import com.zendefen.doctormanager.view.MyListView;
import com.zendefen.doctormanager.zero.BaseActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预约服务设置界面
 */
public class BookServiceActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/**
	 * The first and third rows show the saved phone and face prices. The price-row buttons swap
	 * them for the second and fourth rows, and a successful price save swaps them back.
	 */
	private LinearLayout firstLinearLayout, secondLinearLayout, thirdLinearLayout, fourthLinearLayout;

	private TextView priceTextView, price3TextView, mDayMessage;
	private RadioButton onlyRadioButton, notOnlyRadioButton;

	private ImageView mPreMonthImg, mNextMonthImg;
	private RelativeLayout mCalendarMainLayout;

	/**
	 * Pixel and velocity limits for onFling. A drift of more than 250 vertically cancels the
	 * swipe. Otherwise more than 120 horizontally, at a horizontal speed above 200, flips the
	 * month.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * The ViewFlipper and each grid get this id, so the one-pixel divider can be laid out BELOW
	 * the flipper.
	 */
	private static final int CAL_LAYOUT_ID = 55;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;

	private ViewFlipper viewFlipper;
	/**
	 * Flipper child order is current, last, first. showNext therefore brings in the next month,
	 * and showPrevious wraps round to firstGridView, the previous month.
	 */
	private MyGridView firstGridView, currentGridView, lastGridView;
	private CalendarGridViewAdapter firstGridAdapter, currentGridAdapter, lastGridAdapter;

	/**
	 * Set in onCreate to the running activity.
	 */
	public static BookServiceActivity instance = null;
	GestureDetector mGesture = null;

	private MyGridView myGridView;
	private CheckBox telCheckBox, doorCheckBox;
	private EditText telPriceEditText, facePriceEditText;
	/**
	 * Filled from the GET_EXPERT_SERVICE_STATUS reply and read by findViewsInit. It is null until
	 * that reply succeeds.
	 */
	private List<ServiceStatus> getServiceStatusList;
	/** expertMentalServiceId of the sId 2 (phone) and sId 3 (face-to-face) entries */
	private int telServiceId, doorServiceId;
	/**
	 * Either "tel" or "door", set just before a price request so the SET_SERVICE_PRICE reply knows
	 * which row to update.
	 */
	private String typeStr;

	private EditText addrEditText;
	private TextView shengTextView, shiTextView, quTextView, hourTextView;

	private MyListView myAddrListView;

	/**
	 * days is handed to every calendar adapter; dates are appended as ",dayStr" and removed with
	 * replace. dayStr is the date whose hours are shown, as yyyyMMdd. netTimeStr and isBookTimeStr
	 * are the working and already-booked times for that date.
	 */
	private String days, shengIdStr, shengNameStr, shiIdStr, shiNameStr, quNameStr, dayStr, netTimeStr, isBookTimeStr;
	/**
	 * calStartDate is the date the grids are built from, calSelected is the last tapped day, and
	 * calToday is reset to now on each rebuild.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calSelected = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	/**
	 * Zero-based month (0 to 11) and year, moved by the arrow and swipe handlers and copied into
	 * calStartDate.
	 */
	private int mMonthViewCurrentMonth = 0;
	private int mMonthViewCurrentYear = 0;
	/**
	 * Only ever MONDAY here, so weeks in the grid start on Monday.
	 */
	private int iFirstDayOfWeek = Calendar.MONDAY;

	/**
	 * Number of addresses in the last successful GET_FACE_ADDR reply, checked against the limit of
	 * 3 in saveFaceAddr.
	 */
	private int size;
	/**
	 * Makes the page scroll back to the top only after the first work-time reply.
	 */
	private boolean isFirstTime = true;
	/**
	 * Public flag. When it is set, the next work-time reply may drop dayStr from days, and the
	 * reply then clears the flag.
	 */
	public boolean isDel = false;

	/**
	 * Only sets the layout and starts the loading chain. No views are bound here, because
	 * findViewsInit needs both the status list and days from the server first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_book_service_set);
		getServiceStatus();
	}

	/**
	 * Runs only from the GET_WORK_TIME_STR reply, after getServiceStatusList and days are set. It
	 * binds the views, fills the phone and door rows, attaches listeners, builds the calendar, and
	 * requests today's hours.
	 */
	private void findViewsInit() {
		// 标题栏
		((TextView) findViewById(R.id.tv_all_title)).setText("预约服务");
		ImageView back = (ImageView) findViewById(R.id.iv_all_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// 面询地址
		myAddrListView = (MyListView) findViewById(R.id.mlv_book_service_set_door_addr);
		findViewById(R.id.btn_book_service_set_door_add_addr).setOnClickListener(this);
		// 时分
		hourTextView = (TextView) findViewById(R.id.tv_book_service_set_start_hour);
		hourTextView.setOnClickListener(this);
		// 设置面询地址
		shengTextView = (TextView) findViewById(R.id.tv_book_service_set_door_sheng);
		shiTextView = (TextView) findViewById(R.id.tv_book_service_set_door_shi);
		quTextView = (TextView) findViewById(R.id.tv_book_service_set_door_qu);
		addrEditText = (EditText) findViewById(R.id.et_book_service_set_door_details_addr);
		telPriceEditText = (EditText) findViewById(R.id.et_book_service_set_tel_price);
		facePriceEditText = (EditText) findViewById(R.id.et_book_service_set_door_price);
		myGridView = (MyGridView) findViewById(R.id.mgv_book_service_set_times);
		myGridView.setOnItemClickListener(this);
		findViewById(R.id.btn_book_service_set_add_time).setOnClickListener(this);
		findViewById(R.id.btn_book_service_set_tel_price).setOnClickListener(this);
		findViewById(R.id.btn_book_service_set_door_price).setOnClickListener(this);
		findViewById(R.id.btn_set_time_done).setOnClickListener(this);
		shengTextView.setOnClickListener(this);
		shiTextView.setOnClickListener(this);
		quTextView.setOnClickListener(this);
		// 电话、面询
		onlyRadioButton = (RadioButton) findViewById(R.id.rb_book_service_set_door_only);
		notOnlyRadioButton = (RadioButton) findViewById(R.id.rb_book_service_set_door_no_only);
		final LinearLayout telLinearLayout = (LinearLayout) findViewById(R.id.llayout_book_service_set_tel_oper);
		final LinearLayout doorLinearLayout = (LinearLayout) findViewById(R.id.llayout_book_service_set_door_oper);
		final LinearLayout addrLinearLayout = (LinearLayout) findViewById(R.id.llayout_book_service_set_addr_not_or_only);
		telCheckBox = (CheckBox) findViewById(R.id.cb_book_service_set_tel);
		doorCheckBox = (CheckBox) findViewById(R.id.cb_book_service_set_door);
		// 服务状态默认设置
		firstLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_book_set_price_first);
		secondLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_book_set_price_second);
		thirdLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_book_set_price_three);
		fourthLinearLayout = (LinearLayout) findViewById(R.id.llayout_service_book_set_price_four);
		priceTextView = (TextView) findViewById(R.id.tv_service_book_set_price_first);
		price3TextView = (TextView) findViewById(R.id.tv_service_book_set_price_three);
		findViewById(R.id.btn_service_book_set_price_first).setOnClickListener(this);
		findViewById(R.id.btn_service_book_set_price_three).setOnClickListener(this);
		// Needs getServiceStatusList loaded by the GET_EXPERT_SERVICE_STATUS response. Only sId 2
		// (phone, tel row) and sId 3 (face-to-face, door row) are read. Other entries are ignored.
		int size = getServiceStatusList.size();
		// This local size shadows the address-count field, which stays untouched here.
		for (int i = 0; i < size; i++) {
			ServiceStatus serviceStatus = getServiceStatusList.get(i);
			if (serviceStatus.sId == 2) {
				telServiceId = serviceStatus.expertMentalServiceId;
				telPriceEditText.setText(String.valueOf(serviceStatus.originalPrice));
				priceTextView.setText(Html.fromHtml(
						"<font color=\"#333333\">价格：</font><font color=\"#ff3300\">" + String.valueOf(serviceStatus.originalPrice)
								+ "</font><font color=\"#333333\">元</font>"));
				// Only enable == 1 counts as on, and any other value shows the row as off.
				if (serviceStatus.enable == 1) {
					telCheckBox.setChecked(true);
					telLinearLayout.setVisibility(View.VISIBLE);
				} else {
					telCheckBox.setChecked(false);
					telLinearLayout.setVisibility(View.GONE);
				}
			} else if (serviceStatus.sId == 3) {
				doorServiceId = serviceStatus.expertMentalServiceId;
				facePriceEditText.setText(String.valueOf(serviceStatus.originalPrice));
				price3TextView.setText(Html.fromHtml(
						"<font color=\"#333333\">价格：</font><font color=\"#ff3300\">" + String.valueOf(serviceStatus.originalPrice)
								+ "</font><font color=\"#333333\">元</font>"));
				if (serviceStatus.enable == 1) {
					doorCheckBox.setChecked(true);
					doorLinearLayout.setVisibility(View.VISIBLE);
					// Face type is fetched only when the face service is enabled. Its result
					// (GET_FACE_TYPE) sets the radio buttons and may load the address list.
					getFaceType();
				} else {
					doorCheckBox.setChecked(false);
					doorLinearLayout.setVisibility(View.GONE);
				}
			}
		}
		// Listeners are attached only after the loop. The setChecked calls above therefore send no
		// open or close request, and only a user toggle does.
		telCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Opening sends the sId (2), while closing sends the stored
					// expertMentalServiceId. The open reply only shows a message, so telServiceId
					// keeps its value from the status load.
					openService(2);
					telLinearLayout.setVisibility(View.VISIBLE);
				} else {
					closeService(telServiceId);
					telLinearLayout.setVisibility(View.GONE);
				}
			}
		});
		doorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// As with the phone box, opening passes sId 3 and closing passes
					// doorServiceId.
					openService(3);
					doorLinearLayout.setVisibility(View.VISIBLE);
					getFaceType();
				} else {
					closeService(doorServiceId);
					doorLinearLayout.setVisibility(View.GONE);
				}
			}
		});
		RadioGroup whereRadioGroup = (RadioGroup) findViewById(R.id.rg_book_service_set_door);
		// Checking a radio from code, as the GET_FACE_TYPE response does, also fires this listener and
		// sends a setFaceType request.
		whereRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Value "1" (only at set addresses) shows the address input, and "2" hides it.
				// Each change is sent to the server at once.
				switch (checkedId) {
				case R.id.rb_book_service_set_door_only:
					addrLinearLayout.setVisibility(View.VISIBLE);
					setFaceType("1");
					break;
				case R.id.rb_book_service_set_door_no_only:
					addrLinearLayout.setVisibility(View.GONE);
					setFaceType("2");
					break;
				default:
					break;
				}
			}
		});
		// 预约时间设置
		mDayMessage = (TextView) findViewById(R.id.tv_set_time_year_month);
		mCalendarMainLayout = (RelativeLayout) findViewById(R.id.rlayout_set_time_date_list);
		mPreMonthImg = (ImageView) findViewById(R.id.iv_set_time_left);
		mNextMonthImg = (ImageView) findViewById(R.id.iv_set_time_right);

		mPreMonthImg.setOnClickListener(onPreMonthClickListener);
		mNextMonthImg.setOnClickListener(onNextMonthClickListener);

		// Records the month and year used by the arrows and swipes, and writes the title, so
		// mDayMessage must already be bound. generateContetView then sets calStartDate again from
		// calSelected.
		updateStartDateForMonth();
		generateContetView(mCalendarMainLayout);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		// All four animations share one listener, so the grids are rebuilt when each of them ends.
		// That is twice per flip, once for the in animation and once for the out animation.
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);

		// Fed from onTouch of each grid.
		mGesture = new GestureDetector(this, new GestureListener());
		// 当前日期
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		String monthStr = "";
		String dayString = "";
		// Month and day are padded to two digits, so month 3 and day 5 become "03" and "05" after
		// the four-digit year, giving the yyyyMMdd form the work-time requests use.
		if (month < 10) {
			monthStr = "0" + month;
		} else {
			monthStr = String.valueOf(month);
		}
		if (day < 10) {
			dayString = "0" + day;
		} else {
			dayString = String.valueOf(day);
		}
		dayStr = c.get(Calendar.YEAR) + monthStr + dayString;
		// Its reply fills the time grid for today and does the one-time scroll to the top.
		getExpertWorkTime();
	}

	/**
	 * Wraps the three month grids in a new ViewFlipper, adds it to the layout, and puts a
	 * one-pixel-high LinearLayout below it.
	 */
	private void generateContetView(RelativeLayout relativeLayout) {
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setId(CAL_LAYOUT_ID);

		calStartDate = getCalendarStartDate();

		// The grids are built before the flipper is added, so the flipper already has its children
		// when it is first laid out.
		CreateGirdView();

		RelativeLayout.LayoutParams params_cal = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLayout.addView(viewFlipper, params_cal);

		LinearLayout br = new LinearLayout(this);
		RelativeLayout.LayoutParams params_br = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		params_br.addRule(RelativeLayout.BELOW, CAL_LAYOUT_ID);

		relativeLayout.addView(br, params_br);
	}

	/**
	 * Rebuilds the previous-, current- and next-month grids from copies of calStartDate, so
	 * calStartDate itself is not shifted. Each adapter gets days. Old children are removed first,
	 * so repeated calls from animation ends and replies never stack grids.
	 */
	private void CreateGirdView() {
		Calendar firstCal = Calendar.getInstance();
		Calendar currentCal = Calendar.getInstance();
		Calendar lastCal = Calendar.getInstance();

		firstCal.setTime(calStartDate.getTime());
		currentCal.setTime(calStartDate.getTime());
		lastCal.setTime(calStartDate.getTime());

		firstGridView = new CalendarGridView(this);
		firstCal.add(Calendar.MONTH, -1);
		firstGridAdapter = new CalendarGridViewAdapter(this, firstCal, days);
		firstGridView.setAdapter(firstGridAdapter);
		firstGridView.setId(CAL_LAYOUT_ID);

		currentGridView = new CalendarGridView(this);
		currentGridAdapter = new CalendarGridViewAdapter(this, currentCal, days);
		currentGridView.setAdapter(currentGridAdapter);
		currentGridView.setId(CAL_LAYOUT_ID);

		lastGridView = new CalendarGridView(this);
		lastCal.add(Calendar.MONTH, 1);
		lastGridAdapter = new CalendarGridViewAdapter(this, lastCal, days);
		lastGridView.setAdapter(lastGridAdapter);
		lastGridView.setId(CAL_LAYOUT_ID);

		currentGridView.setOnTouchListener(this);
		firstGridView.setOnTouchListener(this);
		lastGridView.setOnTouchListener(this);

		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}
		viewFlipper.addView(currentGridView);
		viewFlipper.addView(lastGridView);
		viewFlipper.addView(firstGridView);

		// The month is shown 1-based and padded to two digits, for example index 0 gives "01".
		String title = calStartDate.get(Calendar.YEAR) + "年" + ConvertUtils.LeftPad_Two_Zero(calStartDate.get(Calendar.MONTH) + 1) + "月";
		mDayMessage.setText(title);
	}

	/**
	 * Steps back one month with wrap. From month 0 the month becomes 11 and the year drops by one.
	 * It runs right after showPrevious, before the animation ends, so the rebuild in
	 * onAnimationEnd already sees the new month.
	 */
	private void setPrevViewItem() {
		mMonthViewCurrentMonth--;
		if (mMonthViewCurrentMonth == -1) {
			mMonthViewCurrentMonth = 11;
			mMonthViewCurrentYear--;
		}
		// Day 1 is set so a day such as 31 cannot roll a short target month into the one after it.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
	}

	/**
	 * Mirror of setPrevViewItem. Month 11 wraps to 0 and the year goes up by one.
	 */
	private void setNextViewItem() {
		mMonthViewCurrentMonth++;

		if (mMonthViewCurrentMonth == 12) {
			mMonthViewCurrentMonth = 0;
			mMonthViewCurrentYear++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);
	}

	/**
	 * Moves calStartDate to the first of its month, stores that month and year, and then steps
	 * back to the Monday that starts that week.
	 */
	private void updateStartDateForMonth() {
		calStartDate.set(Calendar.DATE, 1);

		mMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		mMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);

		String title = calStartDate.get(Calendar.YEAR) + "年" + ConvertUtils.LeftPad_Two_Zero(calStartDate.get(Calendar.MONTH) + 1) + "月";
		mDayMessage.setText(title);

		int iDay = 0;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. For a Wednesday, 4 - 2 = 2 days back.
			// For a Sunday, 1 - 2 = -1, which becomes 6 days back to the Monday before.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}

		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0) {
				iDay = 6;
			}
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * calSelected is created at the current time, so its millis are non-zero unless it is set to
	 * the epoch. The start date therefore normally follows the last tapped day, or the creation
	 * time before any tap.
	 */
	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}

		return calStartDate;
	}

	/**
	 * Same effect as a right swipe in onFling.
	 */
	private View.OnClickListener onPreMonthClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			viewFlipper.showPrevious();
			setPrevViewItem();
		}
	};

	/**
	 * Same effect as a left swipe in onFling.
	 */
	private View.OnClickListener onNextMonthClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			setNextViewItem();
		}
	};

	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			CreateGirdView();
		}
	};

	/**
	 * Turns horizontal flings into month changes and taps into day selection on currentGridView.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Any exception inside is caught, and the method then returns the result as it stood,
		 * false unless a flip already happened.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;
			try {
				// 左右滑動的时候，Y的偏移不能超过一定范围
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return result;
				}
				// 向左滑
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();
					setNextViewItem();
					result = true;
				}
				// 向右滑
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					viewFlipper.showPrevious();
					setPrevViewItem();
					result = true;
				}
			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * Always returns false, so the tap is not reported as consumed, even when a day is
		 * selected.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event) {

			int pos = currentGridView.pointToPosition((int) event.getX(), (int) event.getY());

			// The lookup expects each day cell to carry id position + 5000 and its Date as tag. A
			// miss, such as pointToPosition's -1 for a tap between cells, finds no cell and does
			// nothing.
			FrameLayout dayCell = (FrameLayout) currentGridView.findViewById(pos + 5000);

			if (dayCell != null) {
				if (dayCell.getTag() == null) {
					return false;
				}

				Date date = (Date) dayCell.getTag();

				Calendar calCurrent = Calendar.getInstance();
				// The limit is yesterday at the current time of day. At 10:00 a cell dated
				// yesterday at midnight is earlier and is rejected, while today's cell passes.
				calCurrent.add(Calendar.DATE, -1);
				if (date.before(calCurrent.getTime())) {
					// 过去的时间不能选择
					return false;
				}
				calSelected.setTime(date);

				String title = calSelected.get(Calendar.YEAR) + "年" + ConvertUtils.LeftPad_Two_Zero(calSelected.get(Calendar.MONTH) + 1) + "月";
				mDayMessage.setText(title);

				// All three adapters get the selection, so the highlight is still there after a
				// flip rebuilds the grids.
				currentGridAdapter.setSelectedDate(calSelected);
				currentGridAdapter.notifyDataSetChanged();

				firstGridAdapter.setSelectedDate(calSelected);
				firstGridAdapter.notifyDataSetChanged();

				lastGridAdapter.setSelectedDate(calSelected);
				lastGridAdapter.notifyDataSetChanged();

				// Rebuilt as yyyyMMdd with two-digit padding, and the hours for that day are then
				// requested.
				dayStr = calSelected.get(Calendar.YEAR) + ConvertUtils.LeftPad_Two_Zero(calSelected.get(Calendar.MONTH) + 1)
						+ ConvertUtils.LeftPad_Two_Zero((calSelected.get(Calendar.DAY_OF_MONTH)));

				getExpertWorkTime();
			}
			return false;
		}
	}

	/**
	 * Handles touches for all three grids. The detector's return value decides whether the touch
	 * is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	/**
	 * Start of the loading chain: GET_EXPERT_SERVICE_STATUS leads to getWorkTimeStr
	 * (GET_WORK_TIME_STR), which leads to findViewsInit.
	 */
	private void getServiceStatus() {
		String expertId = spForAll.getString("expertId", "");
		GetServiceStatusAction action = new GetServiceStatusAction(expertId);
		GetServiceStatusResponse response = new GetServiceStatusResponse();
		// The type constant is the key getResult switches on to route the reply. Every request
		// method below follows this same action, response and type pattern.
		Request request = new Request(action, response, Const.GET_EXPERT_SERVICE_STATUS);
		netManager.excute(request, this, this);
		showProgress("正在获取服务状态，请稍候！");
	}

	/**
	 * Takes the sId (2 phone, 3 face), not the expertMentalServiceId that closeService takes.
	 */
	private void openService(int sId) {
		String auth_id = spForAll.getString("auth_id", "");
		OpenServiceAction action = new OpenServiceAction(auth_id, String.valueOf(sId));
		OpenServiceResponse response = new OpenServiceResponse();
		Request request = new Request(action, response, Const.OPEN_EXPERT_SERVICE);
		netManager.excute(request, this, this);
		showProgress("正在开启服务，请稍候！");
	}

	private void closeService(int mentalServiceId) {
		String auth_id = spForAll.getString("auth_id", "");
		CloseServiceAction action = new CloseServiceAction(auth_id, String.valueOf(mentalServiceId));
		CloseServiceResponse response = new CloseServiceResponse();
		Request request = new Request(action, response, Const.CLOSE_EXPERT_SERVICE);
		netManager.excute(request, this, this);
		showProgress("正在关闭服务，请稍候！");
	}

	/**
	 * The reply replaces the address list adapter and updates size.
	 */
	private void getFaceAddr() {
		String expertId = spForAll.getString("expertId", "");
		GetFaceAddrAction action = new GetFaceAddrAction(expertId);
		GetFaceAddrResponse response = new GetFaceAddrResponse();
		Request request = new Request(action, response, Const.GET_FACE_ADDR);
		netManager.excute(request, this, this);
		showProgress("正在获取面询地址，请稍候！");
	}

	private void getFaceType() {
		String expertId = spForAll.getString("expertId", "");
		GetFaceTypeAction action = new GetFaceTypeAction(expertId);
		GetFaceTypeResponse response = new GetFaceTypeResponse();
		Request request = new Request(action, response, Const.GET_FACE_TYPE);
		netManager.excute(request, this, this);
		showProgress("正在获取面询类型，请稍候！");
	}

	/**
	 * Sent on every radio change, including the one made in code by the GET_FACE_TYPE reply.
	 */
	private void setFaceType(String addr_type) {
		String auth_id = spForAll.getString("auth_id", "");
		SetFaceTypeAction action = new SetFaceTypeAction(auth_id, addr_type);
		SetFaceTypeResponse response = new SetFaceTypeResponse();
		Request request = new Request(action, response, Const.SET_FACE_TYPE);
		netManager.excute(request, this, this);
		showProgress("正在设置面询类型，请稍候！");
	}

	/**
	 * An empty price only shows a toast and sends nothing. typeStr must be set before this call,
	 * because the reply uses it to pick the row.
	 */
	private void setServicePrice(String mentalServiceId, EditText priceEditText) {
		String auth_id = spForAll.getString("auth_id", "");
		String originalPrice = priceEditText.getText().toString();
		if (StringUtils.isEmpty(originalPrice)) {
			showToast("请输入单价");
			return;
		}
		SetServicePriceAction action = new SetServicePriceAction(auth_id, mentalServiceId, originalPrice);
		SetServicePriceResponse response = new SetServicePriceResponse();
		Request request = new Request(action, response, Const.SET_SERVICE_PRICE);
		netManager.excute(request, this, this);
		showProgress("正在设置服务价格，请稍候！");
	}

	/**
	 * Checks the address cap, then that province, city, district and detail are all filled. The
	 * four parts are joined with no separator into one address string.
	 */
	private void saveFaceAddr() {
		// size comes only from the last GET_FACE_ADDR response and stays 0 until addresses have been
		// loaded.
		if (size == 3) {
			showToast("最多可设置3个指定地点");
			return;
		}
		if (StringUtils.isEmpty(shengNameStr)) {
			showToast("请先选择省");
			return;
		}
		if (StringUtils.isEmpty(shiNameStr)) {
			showToast("请先选择市");
			return;
		}
		if (StringUtils.isEmpty(quNameStr)) {
			showToast("请先选择区");
			return;
		}
		String addrStr = addrEditText.getText().toString();
		if (StringUtils.isEmpty(addrStr)) {
			showToast("请输入详细地址");
			return;
		}
		String auth_id = spForAll.getString("auth_id", "");
		SaveFaceAddrAction action = new SaveFaceAddrAction(auth_id, shengNameStr + shiNameStr + quNameStr + addrStr);
		SaveFaceAddrResponse response = new SaveFaceAddrResponse();
		Request request = new Request(action, response, Const.SAVE_FACE_ADDR);
		netManager.excute(request, this, this);
		showProgress("正在添加面询地址，请稍候！");
	}

	/**
	 * A successful reply reloads the address list, which also updates size.
	 */
	public void delFaceAddr(String addressId) {
		String auth_id = spForAll.getString("auth_id", "");
		DelFaceAddrAction action = new DelFaceAddrAction(auth_id, addressId);
		DelFaceAddrResponse response = new DelFaceAddrResponse();
		Request request = new Request(action, response, Const.DEL_FACE_ADDR);
		netManager.excute(request, this, this);
		showProgress("正在删除面询地址，请稍候！");
	}

	/**
	 * As with deletion, a successful reply reloads the address list.
	 */
	public void updateFaceAddr(String addressId, String address) {
		String auth_id = spForAll.getString("auth_id", "");
		UpdateFaceAddrAction action = new UpdateFaceAddrAction(auth_id, addressId, address);
		UpdateFaceAddrResponse response = new UpdateFaceAddrResponse();
		Request request = new Request(action, response, Const.UPDATE_FACE_ADDR);
		netManager.excute(request, this, this);
		showProgress("正在修改面询地址，请稍候！");
	}

	/**
	 * The add button passes type "1" and a start time such as "09:00". A successful reply appends
	 * dayStr to days, rebuilds the grids, and reloads the hours.
	 */
	public void setWorkTime(String date, String type, String startTime) {
		String auth_id = spForAll.getString("auth_id", "");
		SetWorkTimeAction action = new SetWorkTimeAction(auth_id, date, type, startTime);
		SetWorkTimeResponse response = new SetWorkTimeResponse();
		Request request = new Request(action, response, Const.SET_TEL_WORK_TIME);
		netManager.excute(request, this, this);
		showProgress("正在设置工作时间，请稍候！");
	}

	/**
	 * Always asks for dayStr as it is at call time, so dayStr must be set before calling.
	 */
	private void getExpertWorkTime() {
		String expertId = spForAll.getString("expertId", "");
		GetExpertWorkTimeAction action = new GetExpertWorkTimeAction(expertId, dayStr);
		GetExpertWorkTimeResponse response = new GetExpertWorkTimeResponse();
		Request request = new Request(action, response, Const.GET_EXPERT_WORK_TIME);
		netManager.excute(request, this, this);
		showProgress("正在获取工作时间，请稍候！");
	}

	/**
	 * Unlike the other requests, this shows no progress message of its own.
	 */
	private void getWorkTimeStr() {
		String expertId = spForAll.getString("expertId", "");
		GetWorkTimeStrAction action = new GetWorkTimeStrAction(expertId);
		GetWorkTimeStrResponse response = new GetWorkTimeStrResponse();
		Request request = new Request(action, response, Const.GET_WORK_TIME_STR);
		netManager.excute(request, this, this);
	}

	/**
	 * Only the visible labels and the text field are reset. shengIdStr, shengNameStr and the other
	 * picked values keep their last values.
	 */
	private void clearAddrInput() {
		shengTextView.setText("省份");
		shiTextView.setText("城市");
		quTextView.setText("区县");
		addrEditText.setText("");
	}

	/**
	 * Code "0" means success throughout. Other codes mostly just show the server's msg and change
	 * nothing.
	 */
	@Override
	public void getResult(Request request) {
		super.getResult(request);
		int type = request.getType();
		switch (type) {
		// 获取服务状态
		case Const.GET_EXPERT_SERVICE_STATUS:
			GetServiceStatusResponse gssr = (GetServiceStatusResponse) request.getResponse();
			// The list is stored before getWorkTimeStr, because the GET_WORK_TIME_STR response calls
			// findViewsInit, which reads it.
			if ("0".equals(gssr.code)) {
				getServiceStatusList = gssr.getServiceStatusList;
				getWorkTimeStr();
			} else {
				showToast(gssr.msg);
			}
			break;
		// 开启服务
		case Const.OPEN_EXPERT_SERVICE:
			// Open and close only show the message. The checkbox and row keep the state the user
			// set, even if the server refused.
			OpenServiceResponse osr = (OpenServiceResponse) request.getResponse();
			showToast(osr.msg);
			break;
		// 关闭服务
		case Const.CLOSE_EXPERT_SERVICE:
			CloseServiceResponse csr = (CloseServiceResponse) request.getResponse();
			showToast(csr.msg);
			break;
		// 设置服务价格
		case Const.SET_SERVICE_PRICE:
			SetServicePriceResponse sspr = (SetServicePriceResponse) request.getResponse();
			showToast(sspr.msg);
			if ("0".equals(sspr.code)) {
				// typeStr decides which row shows the new price. Any value other than "tel"
				// updates the face row.
				if ("tel".equals(typeStr)) {
					firstLinearLayout.setVisibility(View.VISIBLE);
					secondLinearLayout.setVisibility(View.GONE);
					priceTextView.setText(Html.fromHtml("<font color=\"#333333\">单位价格：</font><font color=\"#ff3300\">"
							+ telPriceEditText.getText().toString() + "</font><font color=\"#333333\">元</font>"));
				} else {
					thirdLinearLayout.setVisibility(View.VISIBLE);
					fourthLinearLayout.setVisibility(View.GONE);
					price3TextView.setText(Html.fromHtml("<font color=\"#333333\">单位价格：</font><font color=\"#ff3300\">"
							+ facePriceEditText.getText().toString() + "</font><font color=\"#333333\">元</font>"));
				}
			}
			break;
		// 保存面询地址
		case Const.SAVE_FACE_ADDR:
			SaveFaceAddrResponse sfar = (SaveFaceAddrResponse) request.getResponse();
			// On success the inputs are cleared and the list reloaded, which also refreshes size
			// for the next cap check.
			if ("0".equals(sfar.code)) {
				clearAddrInput();
				getFaceAddr();
			} else {
				showToast(sfar.msg);
			}
			break;
		// 删除面询地址
		case Const.DEL_FACE_ADDR:
			DelFaceAddrResponse dfar = (DelFaceAddrResponse) request.getResponse();
			if ("0".equals(dfar.code)) {
				getFaceAddr();
			} else {
				showToast(dfar.msg);
			}
			break;
		// 获取面询地址
		case Const.GET_FACE_ADDR:
			GetFaceAddrResponse gfar = (GetFaceAddrResponse) request.getResponse();
			if ("0".equals(gfar.code)) {
				myAddrListView.setAdapter(new AdapterFaceAddr(this, gfar.faceAddrList));
				size = gfar.faceAddrList.size();
			} else {
				showToast(gfar.msg);
			}
			break;
		// 获取面询类型
		case Const.GET_FACE_TYPE:
			GetFaceTypeResponse gftr = (GetFaceTypeResponse) request.getResponse();
			if ("0".equals(gftr.code)) {
				// Checking a radio here fires the group listener, which sends setFaceType. With
				// type 1 the address list is then loaded twice, once here and once from the
				// SET_FACE_TYPE reply.
				if (gftr.addr_type == 1) {
					onlyRadioButton.setChecked(true);
					notOnlyRadioButton.setChecked(false);
					getFaceAddr();
				} else {
					onlyRadioButton.setChecked(false);
					notOnlyRadioButton.setChecked(true);
				}
			} else {
				showToast(gftr.msg);
			}
			break;
		// 设置面询类型
		case Const.SET_FACE_TYPE:
			SetFaceTypeResponse sftr = (SetFaceTypeResponse) request.getResponse();
			if ("0".equals(sftr.code)) {
				if (sftr.addr_type == 1) {
					getFaceAddr();
				}
			} else {
				showToast(sftr.msg);
			}
			break;
		// 设置工作时间
		case Const.SET_TEL_WORK_TIME:
			SetWorkTimeResponse swtr = (SetWorkTimeResponse) request.getResponse();
			if ("0".equals(swtr.code)) {
				// The date is appended to the days string. A string "A" becomes "A,B" when dayStr
				// is "B", and the rebuilt grids then get the longer string.
				days += "," + dayStr;
				CreateGirdView();
				getExpertWorkTime();
			} else {
				showToast(swtr.msg);
			}
			break;
		// 获取工作时间
		case Const.GET_EXPERT_WORK_TIME:
			GetExpertWorkTimeResponse getExpertWorkTimeResponse = (GetExpertWorkTimeResponse) request.getResponse();
			if ("0".equals(getExpertWorkTimeResponse.code)) {
				netTimeStr = getExpertWorkTimeResponse.work_times;
				isBookTimeStr = getExpertWorkTimeResponse.be_booking_work_times;
				if (isDel) {
					isDel = false;
					// The day is dropped from days only when it has neither working nor booked
					// times left. replace removes the date text but leaves its comma.
					if (StringUtils.isEmpty(netTimeStr) && StringUtils.isEmpty(isBookTimeStr)) {
						days = days.replace(dayStr, "");
						CreateGirdView();
					}
				}
				// A new adapter is built each time from the two time strings and dayStr, so the
				// grid always shows the hours of the last requested day.
				myGridView.setAdapter(new AdapterWorkTime(this, netTimeStr, isBookTimeStr, dayStr));
				if (isFirstTime) {
					// Reset before scrolling, so later replies leave the scroll position alone.
					isFirstTime = false;
					((ScrollView) findViewById(R.id.sv_book_service_set)).smoothScrollTo(0, 0);
				}
			} else {
				showToast(getExpertWorkTimeResponse.msg);
			}
			break;
		// 修改面询地址
		case Const.UPDATE_FACE_ADDR:
			UpdateFaceAddrResponse ufar = (UpdateFaceAddrResponse) request.getResponse();
			if ("0".equals(ufar.code)) {
				getFaceAddr();
			} else {
				showToast(ufar.msg);
			}
			break;
		// 获取已设置工作时间的日期
		case Const.GET_WORK_TIME_STR:
			GetWorkTimeStrResponse getWorkTimeStrResponse = (GetWorkTimeStrResponse) request.getResponse();
			if ("0".equals(getWorkTimeStrResponse.code)) {
				// days must be set before findViewsInit, because building the calendar hands it to
				// the grid adapters.
				days = getWorkTimeStrResponse.days;
				findViewsInit();
			} else {
				showToast(getWorkTimeStrResponse.msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Price-row buttons only swap rows, the set buttons send the price, and the region labels open
	 * SelectCityActivity. The add-time button sends dayStr with the chosen hour.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 第一行服务设置默认
		case R.id.btn_service_book_set_price_first:
			firstLinearLayout.setVisibility(View.GONE);
			secondLinearLayout.setVisibility(View.VISIBLE);
			break;
		// 电话服务
		case R.id.btn_book_service_set_tel_price:
			typeStr = "tel";
			// Same sId 2 entry as the phone checkbox listener. The status list must be loaded.
			setServicePrice(String.valueOf(telServiceId), telPriceEditText);
			break;
		// 第三行服务设置默认
		case R.id.btn_service_book_set_price_three:
			thirdLinearLayout.setVisibility(View.GONE);
			fourthLinearLayout.setVisibility(View.VISIBLE);
			break;
		// 面询服务
		case R.id.btn_book_service_set_door_price:
			typeStr = "door";
			// Same sId 3 entry as the door checkbox listener.
			setServicePrice(String.valueOf(doorServiceId), facePriceEditText);
			break;
		// 设置面询地址
		case R.id.tv_book_service_set_door_sheng:
			// Request codes 0, 1 and 2 (province, city, district) are what onActivityResult uses
			// to tell the replies apart.
			Intent intent = new Intent(this, SelectCityActivity.class);
			intent.putExtra("type", "sheng");
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_book_service_set_door_shi:
			// A city list needs a province id, and a district list below needs a city id, so the
			// steps must be done in order.
			if (StringUtils.isEmpty(shengIdStr)) {
				showToast("请先选择省");
				return;
			}
			intent = new Intent(this, SelectCityActivity.class);
			intent.putExtra("type", "shi");
			intent.putExtra("shengId", shengIdStr);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_book_service_set_door_qu:
			if (StringUtils.isEmpty(shengIdStr)) {
				showToast("请先选择省");
				return;
			}
			if (StringUtils.isEmpty(shiIdStr)) {
				showToast("请先选择市");
				return;
			}
			intent = new Intent(this, SelectCityActivity.class);
			intent.putExtra("type", "qu");
			intent.putExtra("shiId", shiIdStr);
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_book_service_set_door_add_addr:
			saveFaceAddr();
			break;
		// 设置工作日时分
		case R.id.tv_book_service_set_start_hour:
			showStartHourDialog(hourTextView);
			break;
		// 设置工作日时间
		case R.id.btn_book_service_set_add_time:
			// The hour label gets ":00" appended, so "09" is sent as "09:00".
			setWorkTime(dayStr, "1", hourTextView.getText().toString() + ":00");
			break;
		case R.id.btn_set_time_done:
		case R.id.iv_all_back:
			finish();
			break;
		}
	}

	/**
	 * Writes the chosen item's index, not its label, padded to two digits. Index 7 becomes "07",
	 * and index 12 stays "12".
	 */
	private void showStartHourDialog(final TextView textView) {
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("请选择开始小时数")
				.setItems(R.array.take_hour, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						textView.setText(which > 9 ? String.valueOf(which) : "0" + which);
					}
				}).create();
		alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick changes nothing. A new city also clears the district, in the
		// same way a new province clears both.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				shengTextView.setText(data.getStringExtra("shengNameStr"));
				shengIdStr = data.getStringExtra("shengIdStr");
				shengNameStr = data.getStringExtra("shengNameStr");
				// A new province drops the city and district picked under the old one.
				shiTextView.setText("城市");
				quTextView.setText("区县");
				shiIdStr = shiNameStr = quNameStr = null;
			} else if (requestCode == 1) {
				shiTextView.setText(data.getStringExtra("shiNameStr"));
				shiIdStr = data.getStringExtra("shiIdStr");
				shiNameStr = data.getStringExtra("shiNameStr");
				quTextView.setText("区县");
				quNameStr = null;
			} else if (requestCode == 2) {
				quTextView.setText(data.getStringExtra("quNameStr"));
				quNameStr = data.getStringExtra("quNameStr");
			}
		}
	}

	/**
	 * Only warns when the tapped time appears in the booked-times string, found by a substring
	 * match. Taps on other times do nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String timeStr = (String) parent.getItemAtPosition(position);
		if (!StringUtils.isEmpty(isBookTimeStr) && isBookTimeStr.contains(timeStr)) {
			showToast("该时段已被购买");
		}
	}
}
