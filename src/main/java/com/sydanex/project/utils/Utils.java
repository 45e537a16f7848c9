/*
 * Turns counts of seconds into short Chinese display text: the age of a post relative to now, and
 * a duration split into its largest units.
 */
package com.sydanex.project.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Utils {

	public static Random random = new Random();

	/**
	 * 发帖时间(秒)到现在的相对时间, 如 "5分钟前"; 超过30天显示日期
	 */
	public static String getChineseTimes(int postTime) {
		// postTime is in Unix seconds. A time in the future gives a negative difference and shows
		// as 刚刚. For example, 7200 seconds ago gives 7200 / 3600, which is 2小时前.
		long seconds = System.currentTimeMillis() / 1000 - postTime;
		if (seconds < 60) {
			return "刚刚";
		} else if (seconds < 3600) {
			return seconds / 60 + "分钟前";
		} else if (seconds < 86400) {
			return seconds / 3600 + "小时前";
		} else if (seconds < 2592000) {
			return seconds / 86400 + "天前";
		}
		// From 2592000 seconds (30 days) on, the date is shown instead. Multiplying by 1000L
		// widens to long before converting to milliseconds, so the int seconds do not overflow.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(postTime * 1000L));
	}

	/**
	 * 学习时长(秒)转成 "X小时Y分Z秒" 这样的文字
	 */
	public static String getTime(int time) {
		// A month counts as 30 days. 3725 gives 1小时2分5秒 and 90000 gives 1天1小时0分; the seconds are
		// dropped from one day on, and the minutes from one month on.
		String result;
		if (time < 60) {
			// 秒
			result = time + "秒";
		} else if (time < 3600) {
			// 分,秒
			result = time / 60 + "分" + time % 60 + "秒";
		} else if (time < 86400) {
			// 时 分 秒
			result = time / 60 / 60 % 24 + "小时" + time / 60 % 60 + "分" + time % 60 + "秒";
		} else if (time < 2592000) {
			// 天 时 分
			result = time / 60 / 60 / 24 % 30 + "天" + time / 60 / 60 % 24 + "小时" + time / 60 % 60 + "分";
		} else {
			// 月 天 时
			result = time / 60 / 60 / 24 / 30 + "个月" + time / 60 / 60 / 24 % 30 + "天" + time / 60 / 60 % 24 + "小时";
		}
		return result;
	}
}
