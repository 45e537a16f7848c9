/*
 * Looks up resource ids by name and type in the given context's package and returns 0 when no such
 * name exists; getApplication returns the application context held in a static field.
 */
package com.cyvatix.base.utils;

import android.content.Context;

import com.sydanex.project.MyApplication;

/**
 * 按名字查资源 id; 没有该名字时为 0
 */
public class CPResourceUtil {

	public static Context getApplication() {
		return MyApplication.mApplicationContext;
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getColorId(Context context, String name) {
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}
}
