/*
 * Reads a date with optional time into a Calendar in the device's default time zone and measures
 * it against the current clock, for a countdown or a -1/0/1 comparison; unreadable text gives "0分"
 * and 0 rather than an exception.
 */
package com.zendefen.doctormanager.model;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 预约和服务倒计时用到的时间工具。
 * 日期时间按 "yyyy-MM-dd HH:mm[:ss]" 读，日期后面可以有多个空格，也可以跟 "HH:MM,HH:MM" 列表（取第一个）。
 */
public class Model {
	/**
	 * Not anchored: find takes the first match, so text before it is skipped and anything after,
	 * such as a time list, is ignored; missing time groups stay null and toInt turns them into 0.
	 */
	private static final Pattern DATE_TIME = Pattern
			.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");
	private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})");

	/**
	 * 距离给定时间还有多久，如 "1天2小时3分"、"2小时0分"、"5分"；已到或已过（或读不出时间）返回 "0分"
	 */
	public static String getTimes(String dateTime) {
		Calendar target = parse(dateTime);
		long diff = target == null ? 0 : target.getTimeInMillis() - System.currentTimeMillis();
		// Past targets count as zero and leftover seconds are dropped: 93,780,000 ms is 1563
		// minutes, which splits into 1 day, 2 hours and 3 minutes, giving "1天2小时3分".
		long minutes = diff > 0 ? diff / 60000 : 0;
		long day = minutes / (24 * 60);
		long hour = minutes % (24 * 60) / 60;
		long minute = minutes % 60;
		if (day > 0) {
			return day + "天" + hour + "小时" + minute + "分";
		}
		if (hour > 0) {
			return hour + "小时" + minute + "分";
		}
		return minute + "分";
	}

	/**
	 * "HH:MM" 加上若干小时，仍是 "HH:MM"（过了24点从0点算），如 ("09:00", 1) 得 "10:00"。读不出时原样返回
	 */
	public static String setTime(String time, int hours) {
		Matcher matcher = TIME.matcher(time == null ? "" : time);
		if (!matcher.find()) {
			return time;
		}
		int total = Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2)) + hours * 60;
		// Adding 1440 before the second modulo keeps negative shifts in range: ("01:00", -2) gives
		// -60, then 1380, so "23:00".
		total = ((total % (24 * 60)) + 24 * 60) % (24 * 60);
		return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
	}

	/**
	 * 现在和给定时间比：现在还早于它返回-1，已过返回1，相同（或读不出时间）返回0
	 */
	public static int compare_date(String dateTime) {
		Calendar target = parse(dateTime);
		if (target == null) {
			return 0;
		}
		long now = System.currentTimeMillis();
		long time = target.getTimeInMillis();
		return now < time ? -1 : (now > time ? 1 : 0);
	}

	private static Calendar parse(String dateTime) {
		if (dateTime == null) {
			return null;
		}
		Matcher matcher = DATE_TIME.matcher(dateTime);
		if (!matcher.find()) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time's leftover fields and milliseconds so only parsed values
		// count; the month is zero-based, hence -1. Calendar is lenient, so out-of-range values
		// roll over instead of failing.
		calendar.clear();
		calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
				Integer.parseInt(matcher.group(3)), toInt(matcher.group(4)), toInt(matcher.group(5)),
				toInt(matcher.group(6)));
		return calendar;
	}

	private static int toInt(String value) {
		return value == null ? 0 : Integer.parseInt(value);
	}
}
