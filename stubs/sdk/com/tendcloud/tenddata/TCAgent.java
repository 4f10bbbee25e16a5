/*
 * Stand-in for the TalkingData SDK's TCAgent, an analytics service: logs each event instead of
 * sending it.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	private static final String TAG = "TCAgent";
	private static String channel;

	public static void init(Context context, String appId, String channelId) {
		channel = channelId;
		Log.d(TAG, "init " + appId + " channel " + channelId);
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId + " channel " + channel);
	}
}
