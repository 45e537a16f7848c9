/*
 * Saves and reloads a file's name, total size and read size in a SharedPreferences file named
 * after that file, reached through MyApplication.mApplicationContext.
 */
package com.sydanex.project;

import android.content.SharedPreferences;

public class FileDownloadTag {
	public String fileName;
	public long totleSize;
	public long readSize;
	/**
	 * Each file name gets its own preferences file, and commit finishes the write before the
	 * method returns.
	 */
	public void saveUserInfo(String fileName, long totleSize,long readSize) {
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.putString("fileName", fileName);
		mSharedPrferEditor.putLong("totleSize", totleSize);
		mSharedPrferEditor.putLong("readSize", readSize);
		mSharedPrferEditor.commit();
	}
	/**
	 * Fills the public fields from the named file; if nothing was saved, fileName becomes null and
	 * both sizes become 0.
	 */
	public void getDownloadInfo(String filename){
		
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences(filename, 0);
		fileName = mSharedPreferences.getString("fileName", null);
		totleSize = mSharedPreferences.getLong("totleSize", 0);
		readSize = mSharedPreferences.getLong("readSize", 0);
	}
	public void removeDownload(String fileName){
		
	}
}
