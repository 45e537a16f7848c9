/*
 * Shows a custom-layout toast from text or a string resource id, built on the application-wide
 * context so it needs no Activity. Both showToast overloads first ask canShow, which lets at most
 * one toast through per 1.5 seconds across the whole app because its timestamp is static and
 * shared.
 */
package com.sydanex.project.ui.customView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;

public class MyToast {

	private static MyToast mMyToast;
	private static LayoutInflater mInflater;
	static Toast toast;
	static TextView textView;
	/**
	 * Time of the last toast allowed through; starting at 0 lets the first call pass.
	 */
	private static long showTime = 0;
	private static long now = 0;
	
	public MyToast getInstance(){
		if(mMyToast==null)
			mMyToast = new MyToast();
		return mMyToast;
	}
	
	/**
	 * 在这里提供一种显示的接口
	 * 
	 * @param text
	 */
	public static void showToast(String text,int duration) {
		// A new layout and Toast are built for every shown toast; toast and textView only keep the
		// latest ones.
		if(canShow()){
		// /这里的view就是toast的布局，可以自己定义
		mInflater = LayoutInflater.from(MyApplication.mApplicationContext);
		View view = mInflater.inflate(R.layout.toast, null);
		// /下面的就和普通的Toast一样了
		textView = (TextView) view.findViewById(R.id.message);
		toast = new Toast(MyApplication.mApplicationContext);
		toast.setView(view);
		textView.setText(text);
		toast.setDuration(duration);
		toast.show();
		}
	}
	
	/**
	 *  提供另外一种方式的显示，可视为showToast的重载
	 * @param sourceId 字符串id
	 */
	public static void showToast(int sourceId,int duration) {
		// Same steps as the text overload, but setText takes a string resource id.
		if(canShow()){
		mInflater = LayoutInflater.from(MyApplication.mApplicationContext);
		View view = mInflater.inflate(R.layout.toast, null);
		textView = (TextView) view.findViewById(R.id.message);
		toast = new Toast(MyApplication.mApplicationContext);
		toast.setView(view);
		textView.setText(sourceId);
		toast.setDuration(duration);
		toast.show();
		}
	}
	
	/**
	 * 防止连续点击出现重复的Toast
	 */
	public static boolean canShow(){
		// Calling canShow records the time whenever it returns true, so calling it directly also
		// uses up the window. Example: a toast at t passes, one at t+1000 is refused without
		// moving showTime, and one at t+1600 passes.
		now = System.currentTimeMillis();
		if(now-showTime>1500){
			showTime = now;
			return true;
		}else{
			return false;
		}
	}

}
