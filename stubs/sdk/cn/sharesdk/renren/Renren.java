package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's 人人网 platform (cn.sharesdk.renren.Renren).
 * Its default user (see ShareSDK) is "rr30001,人人用户,m".
 */
public class Renren extends Platform
{

	public static final String NAME = "Renren";

	public Renren(Context context)
	{
		super(context, NAME, "rr30001,人人用户,m");
	}
}
