package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for ShareSDK's UI-thread helper (cn.sharesdk.framework.utils.UIHandler): a message sent
 * from any thread is handled by the given callback on the main thread.
 */
public class UIHandler
{

	public static boolean sendMessage(Message msg, Handler.Callback callback)
	{
		return sendMessageDelayed(msg, 0, callback);
	}

	public static boolean sendMessageDelayed(Message msg, long delayMillis, Handler.Callback callback)
	{
		return new Handler(Looper.getMainLooper(), callback).sendMessageDelayed(msg, delayMillis);
	}
}
