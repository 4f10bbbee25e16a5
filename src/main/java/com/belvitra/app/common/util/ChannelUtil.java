/*
 * Reads the channel name from the manifest meta-data key UMENG_CHANNEL and returns an empty string
 * when that value is missing or empty.
 */
package com.belvitra.app.common.util;

import android.content.Context;

import com.belvitra.app.BIZ.push.BaiduPushUtils;

/** 渠道号：清单 meta-data UMENG_CHANNEL，友盟和TalkingData统计使用 */
public class ChannelUtil {

	public static String getChannel(Context context) {
		return CommonUtil.replaceEmptyString(BaiduPushUtils.getMetaValue(context, "UMENG_CHANNEL"), "");
	}
}
