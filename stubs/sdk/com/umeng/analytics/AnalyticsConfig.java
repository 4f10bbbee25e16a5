/*
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig: keeps the market channel.
 */
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {
	static String channel;

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
		Log.d("MobclickAgent", "channel " + channel);
	}
}
