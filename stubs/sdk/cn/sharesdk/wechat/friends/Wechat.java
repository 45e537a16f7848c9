package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's 微信好友 platform (cn.sharesdk.wechat.friends.Wechat).
 * Its default user (see ShareSDK) is "wx10001,微信用户,m".
 */
public class Wechat extends Platform
{

	public static final String NAME = "Wechat";

	public Wechat(Context context)
	{
		super(context, NAME, "wx10001,微信用户,m");
	}
}
