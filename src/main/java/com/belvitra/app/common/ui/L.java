/*
 * Sends debug and error messages to android.util.Log only when Constants.IS_DEBUG is true;
 * otherwise both methods do nothing.
 */
package com.belvitra.app.common.ui;

import android.util.Log;

import com.belvitra.app.common.statics.Constants;

/** 日志帮助类，只在调试时输出 */
public class L {

	public static void d(String tag, String msg) {
		if (Constants.IS_DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (Constants.IS_DEBUG) {
			Log.e(tag, msg);
		}
	}
}
