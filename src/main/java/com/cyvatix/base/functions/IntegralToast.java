/*
 * Builds centered custom toasts from the integral_toast layout: one with a plain message, and one
 * with a signed point change plus a level and balance line. Both share the static throttle
 * canShow, which drops any toast asked for within 1.5 seconds of the last one shown. Both also
 * overwrite the static Toast and TextView fields on every show. The level label comes from mapping
 * experience to the bands Lv1 to Lv9.
 */
package com.cyvatix.base.functions;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvatix.base.R;
import com.cyvatix.base.utils.CPResourceUtil;
import com.cyvatix.base.widget.MyToast;

public class IntegralToast {

	/**
	 * Created lazily by the instance method getInstance and not used by the toasts built below.
	 */
	private static MyToast mMyToast;
	private static LayoutInflater mInflater;
	static Toast toast;
	static TextView textView;
	private boolean isSound;
	/**积分数量*/
	private static TextView integral_jifen;
	/**
	 * Time in milliseconds of the last toast let through by canShow; it starts at 0, so the first
	 * call always passes.
	 */
	private static long showTime=0;//上次显示时间
	private static long now=0;
	public MyToast getInstance() {
		if (mMyToast == null) {
			mMyToast = new MyToast();
		}
		return mMyToast;
	}

	/**
	 * Hands duration straight to setDuration, so callers must pass Toast.LENGTH_SHORT or
	 * LENGTH_LONG; integral_jifen is looked up but keeps the layout's text.
	 */
	public static void showToast(String text, int duration) {
		if (canShow()) {
			mInflater = (LayoutInflater) LayoutInflater.from(CPResourceUtil.getApplication());
			View view = mInflater.inflate(R.layout.integral_toast, null);
			textView = (TextView) view.findViewById(R.id.integral_message);
			toast = new Toast(CPResourceUtil.getApplication());
			integral_jifen=(TextView) view.findViewById(R.id.integral_jifen);
			toast.setView(view);
			textView.setText(text);
			toast.setDuration(duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	/**
	 * 
	 * 直接将已经变更的积分值进行显示
	 * @param tempjifen	变更的积分值
	 * @param jifen		 现在的总积分
	 * @param duration
	 */
	public static void showToast2(int tempjifen,int exp,int jifen, int duration,boolean isVideo) {
		if (canShow()) {
			mInflater = (LayoutInflater) LayoutInflater.from(CPResourceUtil.getApplication());
			View view = mInflater.inflate(R.layout.integral_toast, null);
			view.setBackgroundResource(CPResourceUtil.getDrawableId(CPResourceUtil.getApplication(), "integral_bg"));
			textView = (TextView) view.findViewById(R.id.integral_message);
			view.findViewById(R.id.integral_image).setBackgroundResource(CPResourceUtil.getDrawableId(CPResourceUtil.getApplication(), "my_integral"));
			toast = new Toast(CPResourceUtil.getApplication());
			integral_jifen=(TextView) view.findViewById(R.id.integral_jifen);
			toast.setView(view);
			// Only positive changes get an explicit plus sign; a negative value carries its own
			// minus, so -5 shows as 积分-5 and zero shows as 积分0.
			if(tempjifen>0){
				textView.setText("积分+"+tempjifen);
			}else{
				textView.setText("积分"+tempjifen);
			}
			// Combines the rank from exp with the given balance, e.g. exp 300 and jifen 120 give
			// 等级:Lv3 积分:120.
			integral_jifen.setText("等级:"+getRank(exp)+" 积分:"+jifen);
			// Any duration other than LENGTH_SHORT (0) becomes LENGTH_LONG, so the 5000 that
			// callers pass shows a long toast.
			toast.setDuration(duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	/**
	 * Returns true and records the time only if more than 1500 ms have passed since the last
	 * accepted call. A refused call does not move showTime: after a show at t=0, calls at 1000 and
	 * 1500 fail and one at 1501 passes.
	 */
	public static boolean canShow(){
		now=System.currentTimeMillis();
		if(now-showTime>1500){
			showTime=now;
			return true;
		}else{
			return false;
		}
	}
	
	// 积分等级
	private static String getRank(int exp) {
			String result = "Lv1";
			if (exp <= 50) {
				result = "Lv1";
			} else if (exp <= 200) {
				result = "Lv2";
			} else if (exp <= 500) {
				result = "Lv3";
			} else if (exp <= 1000) {
				result = "Lv4";
			} else if (exp <= 2000) {
				result = "Lv5";
			} else if (exp <= 5000) {
				result = "Lv6";
			} else if (exp <= 10000) {
				result = "Lv7";
			} else if (exp <= 20000) {
				result = "Lv8";
			} else {
				result = "Lv9";
			}
		return result;
	}

}
