/*
 * Pixel-to-dp conversion rounded to the nearest whole dp, and two-digit zero padding for
 * clock-style numbers.
 */
package com.zendefen.doctormanager.net;

import android.content.Context;

public class ConvertUtils {
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 小于10的数前面补0，如 5 -> "05"
	 */
	public static String LeftPad_Two_Zero(int num) {
		// Negatives are not padded: -5 stays "-5".
		return num < 10 && num >= 0 ? "0" + num : String.valueOf(num);
	}
}
