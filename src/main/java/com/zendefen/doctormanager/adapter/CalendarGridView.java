/*
 * Configures the month grid wholly in its constructor: columns stretch to fill the width, and a
 * transparent selector keeps the press highlight off the day colours the adapter sets.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

import com.zendefen.doctormanager.view.MyGridView;

/**
 * 日历的一个月：7列的格子，格子间1px的缝露出灰色背景当分隔线。内容由CalendarGridViewAdapter给出
 */
public class CalendarGridView extends MyGridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);
		setHorizontalSpacing(1);
		setVerticalSpacing(1);
		setBackgroundColor(Color.parseColor("#DDDDDD"));
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
}
