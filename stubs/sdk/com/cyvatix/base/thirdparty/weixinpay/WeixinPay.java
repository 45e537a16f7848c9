package com.cyvatix.base.thirdparty.weixinpay;

import android.content.Context;
import android.content.Intent;

import com.cyvatix.base.thirdparty.alipay.Product;
import com.cyvatix.base.ui.course.One2OneCourseBaoMingActivity;

/**
 * Stand-in for the app's wrapper of the WeChat payment SDK, a billing service that cannot be had
 * here. Nothing is ever paid: Pay answers with pay_code 300 (the user cancelled), whatever the
 * product, where the paying screen waits for it: One2OneCourseBaoMingActivity's WeixinPayHandler,
 * else the broadcast "支付" (PayActivity). No start, setting or screen changes that.
 */
public class WeixinPay {

	private static final String ACTION_NAME_PAY = "支付";
	private static final int PAY_CANCELLED = 300;

	private Context mContext;
	private Product mProduct;

	public WeixinPay(Context context) {
		mContext = context;
	}

	public void Init(Product product) {
		mProduct = product;
	}

	public void Pay() {
		if (mContext instanceof One2OneCourseBaoMingActivity) {
			One2OneCourseBaoMingActivity.WeixinPayHandler.sendEmptyMessage(PAY_CANCELLED);
		} else {
			Intent intent = new Intent(ACTION_NAME_PAY);
			intent.putExtra("pay_code", PAY_CANCELLED);
			mContext.sendBroadcast(intent);
		}
	}
}
