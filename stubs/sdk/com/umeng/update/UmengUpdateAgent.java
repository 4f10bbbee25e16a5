/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, an update service. The latest release is
 * the data file stubs/data/update.json (read relative to the working directory: versionCode,
 * versionName, target_size). Each check compares its versionCode with the app's own from
 * PackageManager and answers the listener set at that time, on the main thread: newer is 0 with
 * the release's target_size, else 1 ("already latest"). With auto popup on (the default) a found
 * update also shows a plain dialog naming the new version, whose confirm starts the download.
 * There is no package to fetch, so a download always ends as failed (0).
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class UmengUpdateAgent {
	/** 有新版本 */
	private static final int UPDATE = 0;
	/** 已是最新版 */
	private static final int NO_UPDATE = 1;
	/** 下载失败 */
	private static final int DOWNLOAD_FAIL = 0;
	private static final String RELEASE_FILE = "stubs/data/update.json";

	private static UmengUpdateListener updateListener;
	private static UmengDownloadListener downloadListener;
	private static boolean checkConfig = true;
	private static boolean autoPopup = true;
	private static boolean onlyWifi = true;
	private static Handler handler = new Handler(Looper.getMainLooper());

	/** update.json：最新发布的版本 */
	static class Release {
		int versionCode;
		String versionName;
		String target_size;
	}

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

	/**
	 * onlyWifi is stored but never read, so a check off Wi-Fi still answers 0 or 1 and never the
	 * SDK's 2 (not on Wi-Fi).
	 */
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
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	private static void check(final Context context) {
		final Release release = readRelease();
		final boolean newer = release.versionCode > appVersionCode(context);
		final boolean popup = autoPopup;
		Log.d("UmengUpdateAgent", "update check: " + (newer ? "new version " + release.versionName : "already latest"));
		handler.post(new Runnable() {
			@Override
			public void run() {
				UpdateResponse response = null;
				if (newer) {
					response = new UpdateResponse();
					response.target_size = release.target_size;
				}
				if (updateListener != null) {
					updateListener.onUpdateReturned(newer ? UPDATE : NO_UPDATE, response);
				}
				if (newer && popup) {
					showUpdateDialog(context, release, response);
				}
			}
		});
	}

	private static void showUpdateDialog(final Context context, Release release, final UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("最新版本：" + release.versionName)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload(context, response);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private static int appVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static Release readRelease() {
		try (Reader in = new InputStreamReader(new FileInputStream(RELEASE_FILE), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Release.class);
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + RELEASE_FILE, e);
		}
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
