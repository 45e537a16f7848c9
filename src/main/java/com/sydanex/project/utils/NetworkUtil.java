/*
 * Classifies the active connection reported by ConnectivityManager into one of four cases: not
 * connected, WiFi, a mobile APN whose name contains "wap", or any other connection.
 */
package com.sydanex.project.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydanex.project.MyApplication;

/**
 * 当前网络类型
 */
public class NetworkUtil {

	private static final int NONE = -1;
	// cmwap/uniwap/3gwap 等接入点, 要经过 10.0.0.172 代理
	private static final int WAP = 0;
	private static final int WIFI = 1;
	private static final int MOBILE = 2;

	/**
	 * -1 无网络, 0 WAP(走代理), 1 WIFI, 2 其他直连的移动网络
	 */
	public static int getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) MyApplication.mApplicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return WIFI;
		}
		// For mobile networks getExtraInfo holds the APN name; it is lower-cased before matching,
		// so "CMWAP" and "cmwap" both count.
		String apn = info.getExtraInfo();
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && apn != null
				&& apn.toLowerCase().contains("wap")) {
			return WAP;
		}
		// Reached by any other connected type, including a mobile network whose APN has no "wap"
		// in it.
		return MOBILE;
	}
}
