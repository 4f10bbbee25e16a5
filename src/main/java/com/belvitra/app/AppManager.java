/*
 * Keeps every live activity on one static stack, so that code can finish the newest one, every
 * instance of a given class, or all of them, and can look up the newest instance of a class.
 * TabActivity_Base pushes itself in onCreate and calls finishActivity(this) in onDestroy, which
 * keeps the stack in step with the activities still alive. The singleton only wraps the static
 * stack, so every caller sees the same entries.
 */
package com.belvitra.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * 每个 Activity_Base / TabActivity_Base 在 onCreate 时入栈，onDestroy 时出栈
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * 结束指定的Activity，并移出堆栈（onDestroy 中也会调用，已在结束的不再 finish）
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removing before finishing lets onDestroy call back into this method without harm:
			// the isFinishing check skips a second finish, and removing an activity that is no
			// longer on the stack changes nothing.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的所有Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes entries from activityStack, which
		// would break an iterator over the stack itself. Matching is by exact class, so instances
		// of subclasses are not finished.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 取得指定类名的Activity（最后压入的一个），没有时返回null
	 */
	public Activity getActivityByClass(Class<?> cls) {
		// Walks down from the top of the stack so the most recently added instance is returned
		// first.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	public int getActivityStackSize() {
		return activityStack.size();
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		activityStack.clear();
	}

	/**
	 * 退出应用程序：结束所有Activity
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
