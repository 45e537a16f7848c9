package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ空间 platform (cn.sharesdk.tencent.qzone.QZone).
 * Its default user (see ShareSDK) is "qz10001,QQ空间用户,m".
 */
public class QZone extends Platform
{

	public static final String NAME = "QZone";

	public QZone(Context context)
	{
		super(context, NAME, "qz10001,QQ空间用户,m");
	}
}
