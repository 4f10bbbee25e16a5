/*
 * Stand-in for the Umeng SDK's com.umeng.common.Log: writes to android.util.Log.
 */
package com.umeng.common;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
