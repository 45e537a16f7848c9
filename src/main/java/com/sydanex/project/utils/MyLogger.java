/*
 * Wraps android.util.Log with a fixed tag; String.valueOf turns a null message into "null", so Log
 * always gets a string.
 */
package com.sydanex.project.utils;

import android.util.Log;

/**
 * 带标签的日志
 */
public class MyLogger {

	private String tag;

	private MyLogger(String tag) {
		this.tag = tag;
	}

	public static MyLogger getLogger(String tag) {
		return new MyLogger(tag);
	}

	public void e(String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public void d(String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
