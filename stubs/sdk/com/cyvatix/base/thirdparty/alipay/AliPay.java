package com.cyvatix.base.thirdparty.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the app's wrapper of the Alipay payment SDK, a billing service that cannot be had
 * here. Nothing is ever paid: pay answers the Handler with msg.what 1 and the result string of a
 * payment the user cancelled (resultStatus 6001), whatever the product. No start, setting or
 * screen changes that.
 */
public class AliPay {

	private static final int SDK_PAY_FLAG = 1;
	private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

	private Activity mActivity;
	private Handler mHandler;

	public AliPay(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public void pay(Product product) {
		Message msg = new Message();
		msg.what = SDK_PAY_FLAG;
		msg.obj = CANCELLED;
		mHandler.sendMessage(msg);
	}
}
