/*
 * Decides when a chat message shows its time and formats that time according to how far back it
 * lies.
 */
package com.cyvatix.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 聊天消息的时间
 */
public class TimeUtil {

	/* 两条消息相隔超过 5 分钟才显示时间 */
	private static final long SHOW_TIME_SPAN = 5 * 60 * 1000L;

	public static boolean needShowTime(long time, long lastTime) {
		// abs makes the order of the two times irrelevant; messages exactly five minutes apart
		// show no time.
		return Math.abs(time - lastTime) > SHOW_TIME_SPAN;
	}

	/**
	 * 今天的只显示时分, 今年的显示月日, 更早的显示年月日
	 */
	public static String dateToMessageTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(time);
		String pattern = "yyyy-MM-dd HH:mm";
		if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
			// DAY_OF_YEAR is compared only within the same year, so the same date last year still
			// gets the full year pattern.
			pattern = now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
