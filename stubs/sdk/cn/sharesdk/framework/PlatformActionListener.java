package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's result listener (cn.sharesdk.framework.PlatformActionListener). Each
 * platform action (showUser, followFriend, share) ends in exactly one of these, called on a worker
 * thread of its own: callers that touch views hop to the UI thread themselves.
 */
public interface PlatformActionListener
{
	public void onComplete(Platform platform, int action, HashMap<String, Object> res);

	public void onError(Platform platform, int action, Throwable t);

	public void onCancel(Platform platform, int action);
}
