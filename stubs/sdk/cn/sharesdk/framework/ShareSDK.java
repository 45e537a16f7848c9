package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), a sign-in and share service that cannot
 * be had here. It keeps, for this process, whether the service is started (initSDK / stopSDK) and
 * the account of each authorised platform.
 *
 * The user who signs in to a platform is taken from system properties, read at each sign-in:
 * "sharesdk.user.NAME" (NAME as in QZone.NAME, e.g. sharesdk.user.SinaWeibo), else
 * "sharesdk.user", as "id,name,gender,iconUrl,location" (gender "m" or "f"). Each field may be
 * left out or empty, and then falls back to the platform's default user (each platform class
 * names it); the default icon is the replacement server's base URL (system property taotao.server)
 * + "avatar/" + id + "/40", and the default location is none. Example:
 * -Dsharesdk.user.QZone=u42,Alice,f
 */
public class ShareSDK
{

	private static final String USER = "sharesdk.user";

	private static boolean sStarted;
	/** The authorised accounts, by platform name. */
	private static HashMap<String, PlatformDb> sAccounts = new HashMap<String, PlatformDb>();

	public static synchronized void initSDK(Context context)
	{
		sStarted = true;
	}

	/**
	 * Stops the service: actions fail until initSDK. Accounts stay authorised.
	 */
	public static synchronized void stopSDK(Context context)
	{
		sStarted = false;
	}

	/**
	 * A platform by its NAME; null for a name not known.
	 */
	public static Platform getPlatform(Context context, String name)
	{
		if (Wechat.NAME.equals(name))
			return new Wechat(context);
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments(context);
		if (QQ.NAME.equals(name))
			return new QQ(context);
		if (QZone.NAME.equals(name))
			return new QZone(context);
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo(context);
		if (Renren.NAME.equals(name))
			return new Renren(context);
		return null;
	}

	static synchronized PlatformDb getAccount(String name)
	{
		return sAccounts.get(name);
	}

	static synchronized void removeAccount(String name)
	{
		sAccounts.remove(name);
	}

	/**
	 * The platform's account, signing the user of the setting in if it has none. Null while the
	 * service is stopped.
	 */
	static synchronized PlatformDb signIn(String name, String defaultUser)
	{
		if (!sStarted)
			return null;
		PlatformDb db = sAccounts.get(name);
		if (db == null)
		{
			String[] given = System.getProperty(USER + "." + name, System.getProperty(USER, "")).split(",", -1);
			String[] byDefault = defaultUser.split(",", -1);
			String id = field(given, 0, byDefault[0]);
			String base = System.getProperty("taotao.server", "http://127.0.0.1:9010/");
			if (!base.endsWith("/"))
				base += "/";
			db = new PlatformDb(name, id, field(given, 1, byDefault[1]), field(given, 2, byDefault[2]),
					field(given, 3, base + "avatar/" + id + "/40"), field(given, 4, ""));
			sAccounts.put(name, db);
		}
		return db;
	}

	private static String field(String[] given, int index, String byDefault)
	{
		return index < given.length && given[index].trim().length() > 0 ? given[index].trim() : byDefault;
	}
}
