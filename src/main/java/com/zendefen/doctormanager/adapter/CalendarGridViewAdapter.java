/*
 * Builds the cells for one calendar month: the constructor fixes the month and a list of 42
 * midnight dates starting on a Monday, and getView turns each position into a weekday label or a
 * day cell. Day colours depend on the shown month, the optional selected date and today; the days
 * form adds a dot for listed work days. Id and tag are set on every bind, recycled or not, because
 * the page finds a tapped date through them.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 日历一个月的格子：前7格是星期（一到日），后面6周42格从本月1号所在周的周一排起。
 * 日期格的id是 position+5000，本月的日期格tag是当天0点的Date（页面点击时靠这两样找到日期），
 * 其他月份的格子没有tag，不能选。
 * 带days的构造（预约设置页）格子是FrameLayout，有工作时段的日子下面画一个圆点；
 * 不带days的（工作时间页）格子是LinearLayout。
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	private static final String[] WEEK = { "一", "二", "三", "四", "五", "六", "日" };
	private static final int ID_OFFSET = 5000;
	/** 所有格子一样高：GridView只按第一格的高度算整个表的高度 */
	private static final int CELL_HEIGHT = 40;

	private Context context;
	/**
	 * Zero-based month of the shown page; a date counts as in the month only if its MONTH field
	 * equals this.
	 */
	private int month;
	private List<Date> dates = new ArrayList<Date>();
	/**
	 * Null until setSelectedDate is called, so no cell is highlighted as selected before then.
	 */
	private Calendar calSelected;
	private boolean markDays = false;
	private Set<String> workDays = new HashSet<String>();
	private float density;

	public CalendarGridViewAdapter(Context context, Calendar cal) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		month = cal.get(Calendar.MONTH);
		Calendar start = (Calendar) cal.clone();
		start.set(Calendar.DAY_OF_MONTH, 1);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		// 退回到周一：周一(2)退0天，周日(1)退6天
		start.add(Calendar.DATE, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		// Six full weeks always cover the month: the latest possible start, a Sunday with 6 days
		// back, plus 31 days reaches only the 37th cell.
		for (int i = 0; i < 42; i++) {
			dates.add(start.getTime());
			start.add(Calendar.DATE, 1);
		}
	}

	/**
	 * @param days 逗号分隔的 yyyyMMdd，这些日子有工作时段，会被标记
	 */
	public CalendarGridViewAdapter(Context context, Calendar cal, String days) {
		// The days string is applied after the base constructor and before any getView, so
		// createCell already sees markDays. A null string still turns marking on but leaves every
		// dot hidden.
		this(context, cal);
		markDays = true;
		if (days != null) {
			// Entries are trimmed and empty ones skipped, so spaces after commas or a trailing
			// comma do no harm; duplicates collapse in the set.
			for (String day : days.split(",")) {
				if (day.trim().length() > 0) {
					workDays.add(day.trim());
				}
			}
		}
	}

	public void setSelectedDate(Calendar cal) {
		// Cloned so later changes to the caller's calendar do not move the highlight; this method
		// does not refresh the grid itself.
		calSelected = (Calendar) cal.clone();
	}

	@Override
	public int getCount() {
		return WEEK.length + dates.size();
	}

	/**
	 * 星期格返回星期几的字，日期格返回那天0点的Date
	 */
	@Override
	public Object getItem(int position) {
		return position < WEEK.length ? WEEK[position] : dates.get(position - WEEK.length);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep weekday TextViews and day ViewGroups in separate recycle pools,
		// which the casts of convertView in getView depend on.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < WEEK.length ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < WEEK.length) {
			TextView weekTextView = (TextView) convertView;
			if (weekTextView == null) {
				weekTextView = new TextView(context);
				weekTextView.setGravity(Gravity.CENTER);
				weekTextView.setTextColor(Color.parseColor("#666666"));
				weekTextView.setBackgroundColor(Color.parseColor("#F5F5F5"));
				weekTextView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, dp(CELL_HEIGHT)));
			}
			weekTextView.setText(WEEK[position]);
			return weekTextView;
		}
		ViewGroup cell = (ViewGroup) convertView;
		if (cell == null) {
			cell = createCell();
		}
		TextView dayTextView = (TextView) cell.getChildAt(0);
		Date date = dates.get(position - WEEK.length);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Dates from the neighbouring months differ in MONTH, so this one field decides whether a
		// cell is greyed out and left without a tag.
		boolean inMonth = calendar.get(Calendar.MONTH) == month;

		// Set on every bind because recycled cells still carry the id and tag of their last
		// position.
		cell.setId(position + ID_OFFSET);
		cell.setTag(inMonth ? date : null);
		dayTextView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		int textColor = Color.parseColor(inMonth ? "#333333" : "#CCCCCC");
		int background = Color.WHITE;
		// Selected wins over today: the selected day gets a filled blue background, today alone
		// only blue text, and days outside the month get neither.
		if (inMonth && sameDay(calendar, calSelected)) {
			textColor = Color.WHITE;
			background = Color.parseColor("#3BA4F0");
		} else if (inMonth && sameDay(calendar, Calendar.getInstance())) {
			textColor = Color.parseColor("#3BA4F0");
		}
		dayTextView.setTextColor(textColor);
		cell.setBackgroundColor(background);
		if (markDays) {
			// MONTH is zero-based, hence +1, and fields are zero-padded so the key matches
			// yyyyMMdd entries; Locale.US keeps the digits ASCII whatever the device language.
			String key = String.format(Locale.US, "%04d%02d%02d", calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
			// Child 1 is the dot, which exists only in the FrameLayout cells createCell builds
			// when markDays is set; this branch runs under the same flag, so the child is there.
			cell.getChildAt(1).setVisibility(inMonth && workDays.contains(key) ? View.VISIBLE : View.INVISIBLE);
		}
		return cell;
	}

	private ViewGroup createCell() {
		TextView dayTextView = new TextView(context);
		dayTextView.setGravity(Gravity.CENTER);
		dayTextView.setTextSize(16);
		ViewGroup cell;
		if (markDays) {
			FrameLayout frameLayout = new FrameLayout(context);
			frameLayout.addView(dayTextView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// 有工作时段的标记：底部的小圆点
			TextView markTextView = new TextView(context);
			markTextView.setText("●");
			markTextView.setTextSize(8);
			markTextView.setTextColor(Color.parseColor("#FF6600"));
			frameLayout.addView(markTextView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			cell = frameLayout;
		} else {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.addView(dayTextView);
			cell = linearLayout;
		}
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(CELL_HEIGHT)));
		return cell;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		// A null second calendar counts as no match, which covers an unset selection; year plus
		// day-of-year identifies one calendar day.
		return b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 40 at density 1.5 gives 60.5, which truncates to 60.
		return (int) (value * density + 0.5f);
	}
}
