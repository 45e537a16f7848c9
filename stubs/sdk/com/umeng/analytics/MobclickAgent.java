package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which cannot be had here. No
 * analytics service is reached: every call records nothing and sends nothing.
 */
public class MobclickAgent
{

	public static void onResume(Context context)
	{
	}

	public static void onPause(Context context)
	{
	}

	public static void onEvent(Context context, String eventId)
	{
	}

	public static void updateOnlineConfig(Context context)
	{
	}
}
