/*
 * ViewPager subclass that adds no behaviour; both standard constructors pass straight to ViewPager
 * so layouts can inflate it.
 */
package com.zendefen.doctormanager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 预约管理页的ViewPager，可在布局里按类名使用
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
