/*
 * Shows custom centred toasts inflated from layouts with the application context, behind a shared
 * rate limit. Each of the three show methods first asks canShow, which lets through at most one
 * toast per 1500 ms and silently drops the rest. showToast2 formats a points line and a second
 * line holding a rank, which getRank derives from the experience value. The statics keep only the
 * most recently inflated views and toast.
 */
package com.sydanex.project.ui.customView;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;

public class IntegralToast {
	

	private static LayoutInflater mInflater;
	static TextView textView;
	static Toast toast;
	private boolean isSound;
	private static TextView integral_jifen;

	private static MyToast mMyToast;
	
		public MyToast getInstance() {
			if (mMyToast == null) {
				mMyToast = new MyToast();
			}
			return mMyToast;
		}
	
	public static void showToast(String text, int duration) {

		if(canShow()){

			mInflater = LayoutInflater.from(MyApplication.mApplicationContext);
			View view = mInflater.inflate(R.layout.integral_toast, null);

			textView = (TextView) view.findViewById(R.id.integral_message);
			
			toast = new Toast(MyApplication.mApplicationContext);
			integral_jifen = (TextView) view.findViewById(R.id.integral_jifen);

			toast.setView(view);
			
			textView.setText(text);

			toast.setDuration(duration);
			toast.setGravity(Gravity.CENTER, 0, 0);

			toast.show();
		}
	}
	
	public static void showToast2(int tempjifen,int exp,int jifen, int duration,boolean isVideo) {

		if (canShow()) {

			mInflater = LayoutInflater
					.from(MyApplication.mApplicationContext);
			View view = mInflater.inflate(R.layout.integral_toast, null);

			textView = (TextView) view.findViewById(R.id.integral_message);
			
			toast = new Toast(MyApplication.mApplicationContext);
			integral_jifen = (TextView) view.findViewById(R.id.integral_jifen);

			toast.setView(view);
			// Adds an explicit plus sign only when tempjifen is positive. Zero or negative values
			// are appended as they are, so -5 shows its own minus sign.
			if(tempjifen>0){
			textView.setText("积分+"+tempjifen);
			}else{
				textView.setText("积分"+tempjifen);
			}
			
			
			// The second line shows the rank derived from exp, followed by jifen.
			integral_jifen.setText("等级:"+getRank(exp)+" 积分:"+jifen);

			// Any duration other than LENGTH_SHORT becomes LENGTH_LONG. For example, 2000 and
			// LENGTH_LONG both give LENGTH_LONG.
			toast.setDuration(duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);

			toast.show();
		}
	}

	/**
	 * Uses the plain toast layout and a string resource id instead of the integral layout.
	 */
	public static void showToast(int id, int duration) {

		if (canShow()) {

			mInflater = LayoutInflater.from(MyApplication.mApplicationContext);
			View view = mInflater.inflate(R.layout.toast, null);

			textView = (TextView) view.findViewById(R.id.message);
			toast = new Toast(MyApplication.mApplicationContext);
			toast.setView(view);
			textView.setText(id);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(duration);
			toast.show();
		}
	}


	private static long showTime = 0;
	private static long now = 0;

	// At most one toast every 1500 ms
	public static boolean canShow() {

		// Example: with showTime 10000, a call at 11000 gives a gap of 1000 and is refused, while
		// a call at 11501 passes and moves showTime. Refused calls leave showTime alone, so the
		// window is measured from the last toast shown. The initial 0 lets the first call through.
		now = System.currentTimeMillis();
		if ((now - showTime) > 1500) {
			showTime = now;
			return true;
		} else {
			return false;
		}
	}
	
/**
 * Maps experience to Lv1 through Lv9, with each upper bound inclusive. For example, e=50 gives
 * Lv1, 51 gives Lv2, and 20000 gives Lv8. Anything above 20000 gives Lv9, and negative values fall
 * into Lv1.
 */
private static String getRank(int e){  //根据经验值获取等级
		
		String res="";//LV1 LV2....
		int a1=50;//LV1经验值
		int a2=200;
		int a3=500;
		int a4=1000;
		int a5=2000;
		int a6=5000;
		int a7=10000;
		int a8=20000;
		if(e<=a1){
			res="Lv1";
		}else if(e<=a2){
			res="Lv2";
		}else if(e<=a3){
			res="Lv3";
		}else if(e<=a4){
			res="Lv4";
		}else if(e<=a5){
			res="Lv5";
		}else if(e<=a6){
			res="Lv6";
		}else if(e<=a7){
			res="Lv7";
		}else if(e<=a8){
			res="Lv8";
		}else{
			res="Lv9";
		}
		return res;
	}
	
}
