package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ).
 * Its default user (see ShareSDK) is "qq10001,QQ用户,f".
 */
public class QQ extends Platform
{

	public static final String NAME = "QQ";

	public QQ(Context context)
	{
		super(context, NAME, "qq10001,QQ用户,f");
	}
}
