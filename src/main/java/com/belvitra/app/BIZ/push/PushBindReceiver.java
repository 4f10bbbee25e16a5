/*
 * Listens for push-service results and writes bind_flag into the default SharedPreferences. A
 * successful bind stores "ok" and a successful unbind stores "not"; every other broadcast leaves
 * the preference unchanged.
 */
package com.belvitra.app.BIZ.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * 百度推送服务的回执（com.baidu.android.pushservice.action.RECEIVE）：绑定成功记下 bind_flag=ok，
 * 解绑后记为 not，BaiduPushUtils.hasBind 据此判断
 */
public class PushBindReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String method = intent.getStringExtra("method");
		// Only an error_msg of exactly 0 counts as success. A missing extra defaults to -1 and is
		// ignored.
		if (intent.getIntExtra("error_msg", -1) != 0) {
			return;
		}
		if ("method_bind".equals(method) || "method_unbind".equals(method)) {
			// commit writes synchronously, so a later hasBind call sees the new flag.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("bind_flag", "method_bind".equals(method) ? "ok" : "not").commit();
		}
	}
}
