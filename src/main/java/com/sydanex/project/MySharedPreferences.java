/*
 * Singleton wrapper over the preferences file "Cahce". It is built when the class loads, so
 * MyApplication.mApplicationContext must already be set by then. Each put commits synchronously;
 * for missing keys getString returns null and getInt returns 0.
 */
package com.sydanex.project;

import android.content.SharedPreferences;

public class MySharedPreferences {
	public static MySharedPreferences mMySharedPreferences = new MySharedPreferences();
	private SharedPreferences mSharedPreferences;

	private MySharedPreferences() {
		mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences("Cahce", 0);
	}

	public void putString(String key, String Content) {
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.putString(key, Content);
		mSharedPrferEditor.commit();
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.putInt(key, value);
		mSharedPrferEditor.commit();
	}

	public String getString(String Key) {
		return mSharedPreferences.getString(Key, null);
	}

	public int getInt(String Key) {
		return mSharedPreferences.getInt(Key, 0);
	}
}
