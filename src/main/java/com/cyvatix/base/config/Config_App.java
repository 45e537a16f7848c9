package com.cyvatix.base.config;

import com.sydanex.project.MyApplication;
import com.sydanex.project.json.TaotaoURL;

/**
 * App 的常量
 */
public class Config_App {

	/* 从浏览器打开 App 时带来的地址, BeforeMainActivity 按它跳转 */
	public static String AppFromBrower;

	/* 后面接用户 Id */
	public static String USER_IMAGE_URL = TaotaoURL.BASE_URL + "media/avatar-";

	/* 后面接用户 Id 和 ".png" */
	public static String HEADERIMAGE_SERVER = TaotaoURL.BASE_URL + "media/avatar-";

	public static String TALDELOR_APP_KEY = MyApplication.APP_KEY;

	/* 聊天账号 = 前缀 + 用户 Id; 前缀只有一个字符 */
	public static String TALDELOR_USER_PREFIX = "u";

	/* 昵称含有它的是客服 */
	public static String ClassOnline_KEFU_PREX = "客服";

	/**
	 * 托福口语版为 true, 雅思版为 false
	 */
	public static boolean isTaotaoSpoken() {
		return true;
	}
}
