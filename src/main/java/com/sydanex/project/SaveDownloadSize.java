/*
 * Stores a file's name, total size and bytes read in a SharedPreferences file named after that
 * file. Callers save these values, load them into the public fields, or remove them again.
 */
package com.sydanex.project;

import android.content.SharedPreferences;

public class SaveDownloadSize {
	public String fileName;
	public long totleSize;
	public long readSize;
	public void saveDownloadSize(String fileName,long totleSize,long readSize) {
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.putString("fileName", fileName);
		mSharedPrferEditor.putLong("totleSize", totleSize);
		mSharedPrferEditor.putLong("readSize", readSize);
		mSharedPrferEditor.commit();
	}
	/**
	 * When nothing was saved, fileName becomes null and totleSize and readSize both become 0.
	 */
	public void getDownloadSize(String filename){
		
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences(filename, 0);
		fileName = mSharedPreferences.getString("fileName", null);
		totleSize = mSharedPreferences.getLong("totleSize", 0);
		readSize = mSharedPreferences.getLong("readSize", 0);
	}
	/**
	 * Besides deleting the three keys, this zeroes totleSize and readSize in memory but leaves the
	 * fileName field as it was.
	 */
	public void removeDownloadSize(String fileName){
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.remove("fileName");
		mSharedPrferEditor.remove("totleSize");
		mSharedPrferEditor.remove("readSize");
		totleSize=0;
		readSize=0;
		mSharedPrferEditor.commit();
	}
}
