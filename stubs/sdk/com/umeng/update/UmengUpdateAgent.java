package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update checker (com.umeng.update.UmengUpdateAgent), which cannot be had
 * here. There is no update service to ask, so no update is ever found and no prompt is shown.
 */
public class UmengUpdateAgent
{

	public static void setUpdateOnlyWifi(boolean onlyWifi)
	{
	}

	public static void update(Context context)
	{
	}
}
