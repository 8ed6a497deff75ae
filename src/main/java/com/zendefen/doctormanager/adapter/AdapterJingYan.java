/*
 * Experience-point list built entirely on AdapterScore, so pages are fed through its add and
 * clear.
 */
package com.zendefen.doctormanager.adapter;

import android.content.Context;

/**
 * 经验值明细列表：和积分明细一样，每行显示说明、时间和分值
 */
public class AdapterJingYan extends AdapterScore {

	public AdapterJingYan(Context context) {
		super(context);
	}
}
