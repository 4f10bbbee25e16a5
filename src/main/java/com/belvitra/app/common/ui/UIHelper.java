/*
 * Static helpers shared by screens, holding no state of their own; the one shared toast is stored
 * in AppContext. The cache size is computed on a new thread and returned through a Handler, while
 * clearing the cache runs on the caller's thread. getListViewHeight supplies the height that
 * setListViewHeightInScrollview fixes on a ListView so that it shows all its rows.
 */
package com.belvitra.app.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belvitra.app.AppContext;
import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.activity.Activity_Main;
import com.belvitra.app.activity.Activity_Register_01;

import java.io.File;

/** 界面帮助类：提示、页面跳转、版本、缓存、列表高度 */
public class UIHelper {

	/**
	 * 弹出提示。整个应用共用 AppContext 里的一个 Toast，新的提示直接替换正在显示的
	 */
	public static void launchPrimaryToast(Context context, String msg) {
		// The application context must be an AppContext, otherwise the cast throws. The toast is
		// created with the application context, so it is not tied to any single screen.
		AppContext appContext = (AppContext) context.getApplicationContext();
		Toast toast = appContext.getToast();
		if (toast == null) {
			toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
			appContext.setToast(toast);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 回到主页（已有的主页会被带回前台），并结束当前页面
	 */
	public static void showMain(Activity activity) {
		Intent intent = new Intent(activity, Activity_Main.class);
		// CLEAR_TOP closes every page above an existing main page, and SINGLE_TOP makes that
		// existing instance receive the intent instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 打开登录页，登录成功后以 requestCode 返回 RESULT_OK
	 */
	public static void showLogin(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, Activity_Login.class);
		// The request code is also passed as the "request_code" extra, where the opened page can
		// read it.
		intent.putExtra("request_code", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开注册第一步
	 */
	public static void showRegister(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, Activity_Register_01.class);
		intent.putExtra("request_code", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 绕中心匀速不停旋转（重新定位图标）
	 */
	public static Animation getRotateAnimation() {
		// Pivoting at half the view's own width and height makes it spin around its centre. It
		// turns once per second, at constant speed, without end.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}

	/**
	 * Throws NameNotFoundException; CommonUtil.getVersionCode turns that into 0.
	 */
	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string when the package info cannot be found.
			return "";
		}
	}

	/**
	 * 在子线程计算缓存大小，结果（如"1.20 MB"）作为 msg.obj 发给 handler
	 */
	public static void setCacheCount(final Context context, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getExternalCacheDir can return null when external storage is unavailable;
				// dirSize counts null as 0.
				long size = dirSize(context.getCacheDir()) + dirSize(context.getExternalCacheDir());
				Message msg = handler.obtainMessage();
				msg.obj = Formatter.formatFileSize(context, size);
				// The handler's own Looper decides which thread receives the message, so a Handler
				// created on the main thread gets the result there.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 清除缓存目录（含图片缓存）下的文件
	 */
	public static void clearCache(Context context) {
		clearDir(context.getCacheDir());
		clearDir(context.getExternalCacheDir());
	}

	private static long dirSize(File dir) {
		long size = 0;
		// A null directory, or one that cannot be listed, counts as 0; subdirectories are added
		// recursively.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? dirSize(file) : file.length();
			}
		}
		return size;
	}

	private static void clearDir(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Subdirectories are emptied first because File.delete removes a directory only
				// when it is empty. The top directory itself is kept.
				if (file.isDirectory()) {
					clearDir(file);
				}
				file.delete();
			}
		}
	}

	/**
	 * 所有行高与分割线之和
	 */
	public static int getListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh without a recycled view and measured with unspecified width
			// and height, which is what 0 specs mean.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		// Dividers sit between rows, so n rows add n-1 dividers. For example, three 100 px rows
		// with 2 px dividers give 300 + 4 = 304, and an empty adapter gives 0.
		return height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
	}

	/**
	 * ScrollView 中的 ListView 撑开到全部内容的高度
	 */
	public static void setListViewHeightInScrollview(ListView listView) {
		// The ListView must already have layout params, as it does when inflated from a layout
		// inside a parent.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = getListViewHeight(listView);
		listView.setLayoutParams(params);
	}
}
