/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, an update service: there is no newer
 * version, so each check answers "already latest" (1) to the listener set at that time, on the
 * main thread; a download has nothing to fetch and ends as failed (0).
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
	/** 已是最新版 */
	private static final int NO_UPDATE = 1;
	/** 下载失败 */
	private static final int DOWNLOAD_FAIL = 0;

	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static boolean checkConfig = true;
	private static boolean autoPopup = true;
	private static boolean onlyWifi = true;
	private static Handler handler = new Handler(Looper.getMainLooper());

	/** 恢复默认设置（也清掉监听） */
	public static void setDefault() {
		updateListener = null;
		downloadListener = null;
		checkConfig = true;
		autoPopup = true;
		onlyWifi = true;
	}

	public static void setUpdateCheckConfig(boolean check) {
		checkConfig = check;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateOnlyWifi(boolean wifiOnly) {
		onlyWifi = wifiOnly;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	private static void check() {
		Log.d("UmengUpdateAgent", "update check: already latest");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}

	public static void startDownload(Context context, UpdateResponse response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (downloadListener != null) {
					downloadListener.OnDownloadStart();
					downloadListener.OnDownloadEnd(DOWNLOAD_FAIL, null);
				}
			}
		});
	}
}
