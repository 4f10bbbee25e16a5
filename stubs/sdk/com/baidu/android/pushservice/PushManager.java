/*
 * Stand-in for the Baidu push SDK's PushManager, a push service: no messages come, so it only
 * records whether push work is started and with which tags, and logs each call. Like the service
 * it answers startWork/stopWork with the bind/unbind result broadcast to the app
 * (com.baidu.android.pushservice.action.RECEIVE, extras method and error_msg 0 = done).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {
	private static final String TAG = "PushManager";
	private static boolean working;
	private static String apiKey;
	private static Set<String> tags = new LinkedHashSet<String>();

	public static void startWork(Context context, int loginType, String key) {
		working = true;
		apiKey = key;
		Log.d(TAG, "startWork " + loginType + " " + key);
		reply(context, "method_bind");
	}

	public static void stopWork(Context context) {
		working = false;
		Log.d(TAG, "stopWork");
		reply(context, "method_unbind");
	}

	private static void reply(Context context, String method) {
		context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE")
				.setPackage(context.getPackageName()).putExtra("method", method).putExtra("error_msg", 0));
	}

	public static void setTags(Context context, List<String> tagList) {
		tags.addAll(tagList);
		Log.d(TAG, "setTags " + tagList);
	}

	public static void delTags(Context context, List<String> tagList) {
		tags.removeAll(tagList);
		Log.d(TAG, "delTags " + tagList);
	}
}
