package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's 新浪微博 platform (cn.sharesdk.sina.weibo.SinaWeibo).
 * Its default user (see ShareSDK) is "sw20001,微博用户,f".
 */
public class SinaWeibo extends Platform
{

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context)
	{
		super(context, NAME, "sw20001,微博用户,f");
	}
}
