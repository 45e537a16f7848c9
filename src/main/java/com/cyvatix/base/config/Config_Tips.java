/*
 * Process-wide static unread counts that start at zero and live only in memory.
 */
package com.cyvatix.base.config;

/**
 * 未读数: 聊天、回复、点赞
 */
public class Config_Tips {

	public static int ChatTipNums;
	public static int ReplyTipsNums;
	public static int ZanTipNums;
}
