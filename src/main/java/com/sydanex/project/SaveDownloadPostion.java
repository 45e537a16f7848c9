/*
 * Stores a download's read position for each file. The file name chooses its own SharedPreferences
 * file, which holds that name and the position. getDownloadPostion copies the values into the
 * public fields, and removeDownloadPostion deletes them.
 */
package com.sydanex.project;

import android.content.SharedPreferences;
import android.util.Log;

public class SaveDownloadPostion {
	public String fileName;
	public long readPostion;
	public void saveDownloadPostion(String fileName, long readPostion) {
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.putString("fileName", fileName);
		mSharedPrferEditor.putLong("readPostion", readPostion);
		mSharedPrferEditor.commit();
	}
	/**
	 * When nothing was saved, fileName becomes null and readPostion becomes 0.
	 */
	public void getDownloadPostion(String filename){
		
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences(filename, 0);
		fileName = mSharedPreferences.getString("fileName", null);
		readPostion = mSharedPreferences.getLong("readPostion", 0);
	}
	/**
	 * Removes only the two keys; the preferences file stays, and the public fields keep their last
	 * values.
	 */
	public void removeDownloadPostion(String fileName){
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.remove("fileName");
		mSharedPrferEditor.remove("readPostion");
		mSharedPrferEditor.commit();
		Log.e("==========================","清除"+fileName+"下载位置信息");
	}
}
