package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's 微信朋友圈 platform (cn.sharesdk.wechat.moments.WechatMoments).
 * Its default user (see ShareSDK) is "wx10001,微信用户,m".
 */
public class WechatMoments extends Platform
{

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context)
	{
		super(context, NAME, "wx10001,微信用户,m");
	}
}
