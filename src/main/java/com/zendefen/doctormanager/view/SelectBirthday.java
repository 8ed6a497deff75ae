/*
 * Builds a popup in code, with cancel and confirm buttons above a DatePicker. The picker starts at
 * the first yyyy-M-d date found in the target TextView, or else at 1980-01-01. Confirm writes the
 * picked date back to that TextView, zero-padded, and closes the popup; cancel only closes it.
 * Callers construct it and then call showAtLocation.
 */
package com.zendefen.doctormanager.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择出生日期的弹出框，确定后把 yyyy-MM-dd 写进传入的TextView
 */
public class SelectBirthday {
	/**
	 * Used with find rather than matches, so the date may sit inside other text; months and days
	 * of one or two digits are accepted.
	 */
	private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
	private final PopupWindow popupWindow;

	public SelectBirthday(Activity activity, final TextView textView) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		LinearLayout buttons = new LinearLayout(activity);
		Button cancel = new Button(activity);
		cancel.setText("取消");
		Button ok = new Button(activity);
		ok.setText("确定");
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		buttons.addView(cancel, half);
		buttons.addView(ok, new LinearLayout.LayoutParams(half));
		layout.addView(buttons);

		final DatePicker datePicker = new DatePicker(activity);
		// 已选过的日期接着显示，否则从1980-01-01开始
		int year = 1980, month = 0, day = 1;
		Matcher matcher = DATE.matcher(textView.getText().toString());
		if (matcher.find()) {
			year = Integer.parseInt(matcher.group(1));
			// DatePicker months start at 0, so "1990-07-15" gives month index 6; confirm adds the
			// 1 back.
			month = Integer.parseInt(matcher.group(2)) - 1;
			day = Integer.parseInt(matcher.group(3));
		}
		datePicker.updateDate(year, month, day);
		LinearLayout.LayoutParams center = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		center.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(datePicker, center);

		// The final true makes the popup focusable so it takes input; together with a background
		// and outside touch enabled, a tap outside closes it.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locale.US keeps the digits ASCII whatever the device language; for example year
				// 1990, month index 6 and day 5 write "1990-07-05".
				textView.setText(String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				popupWindow.dismiss();
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}
}
