/*
 * Posts a brief status-bar notice titled with the app's label, with the given text as body and
 * ticker. Every call reuses one notification id, so a newer notice replaces the older one, and
 * tapping it dismisses it.
 */
package com.sydanex.project.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.sydanex.project.MyApplication;

/**
 * 状态栏的简短提示, 如 "分享成功", "下载中"
 */
public class NotifyUtil {

	/**
	 * manager.notify with an id that is already showing replaces that notification instead of
	 * adding a second one.
	 */
	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL_ID = "notice";
	private static NotifyUtil mNotifyUtil;

	private NotifyUtil() {
	}

	public static NotifyUtil getInstance() {
		if (mNotifyUtil == null) {
			mNotifyUtil = new NotifyUtil();
		}
		return mNotifyUtil;
	}

	/**
	 * 显示一条提示, 新的提示替换旧的, 点击后消失
	 */
	public void showNotification(String text) {
		Context context = MyApplication.mApplicationContext;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Channels are required from API 26. Creating the same channel id again on a later
			// call does not reset what the user chose for it.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// An application icon of 0 means none is declared, so a platform drawable is used instead.
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_more)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());
		manager.notify(NOTIFY_ID, builder.build());
	}
}
