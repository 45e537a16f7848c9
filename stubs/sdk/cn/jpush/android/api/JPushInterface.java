package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JPush push client (cn.jpush.android.api.JPushInterface), which cannot be had
 * here. No push service is reached and no message ever arrives; setAlias is accepted at once and
 * the alias kept, as the push client keeps it, in its own preferences "jpush" (key "alias").
 */
public class JPushInterface
{

	public static void setDebugMode(boolean debug)
	{
	}

	public static void init(Context context)
	{
	}

	/**
	 * The callback is answered with success (code 0) and the alias, on the main thread after the
	 * caller has returned, as a push service answers.
	 */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback)
	{
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.gotResult(0, alias, null);
			}
		});
	}
}
