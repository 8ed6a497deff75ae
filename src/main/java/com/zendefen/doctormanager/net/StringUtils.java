/*
 * Null-tolerant string checks.
 */
package com.zendefen.doctormanager.net;

import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * Exactly eleven digits: a 1, then 3 to 9, then nine more.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 检查是否是大陆手机号
	 */
	public static boolean checkPhoneNumberValid(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
