/*
 * Reads the push binding state and the manifest meta-data. hasBind checks the bind_flag preference
 * that PushBindReceiver writes, and getMetaValue reads one string from the application's meta-data
 * bundle.
 */
package com.belvitra.app.BIZ.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/** 百度推送工具 */
public class BaiduPushUtils {

	/**
	 * 是否已绑定推送：推送服务绑定成功（onBind）时记下 bind_flag=ok
	 */
	public static boolean hasBind(Context context) {
		// Matches "ok" without regard to case. A flag that was never written defaults to the empty
		// string and, like "not" after an unbind, gives false.
		return "ok".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context).getString("bind_flag", ""));
	}

	/**
	 * 读取清单 application 下的 meta-data，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null when the application has no meta-data or the key is absent;
			// Bundle.getString also returns null for a value that is not a string.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
