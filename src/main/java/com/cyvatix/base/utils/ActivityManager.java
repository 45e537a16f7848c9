/*
 * Keeps one shared stack of open activities; the single instance is built when the class loads and
 * is reached through getScreenManager.
 */
package com.cyvatix.base.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开着的 Activity 的栈: BaseFragmentActivity 建立时压入, 返回或销毁时弹出
 */
public class ActivityManager {

	private static ActivityManager mActivityManager = new ActivityManager();
	private Stack<Activity> mActivityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static ActivityManager getScreenManager() {
		return mActivityManager;
	}

	public void pushActivity(Activity activity) {
		mActivityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		// Removes the given activity by identity wherever it sits, not only from the top.
		mActivityStack.remove(activity);
	}
}
