/*
 * Stand-in for the EaseMob demo UI's CommonUtils: only the external storage check.
 */
package com.easemob.chatuidemo.utils;

import android.os.Environment;

public class CommonUtils {
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
