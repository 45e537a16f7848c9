package com.taldelor.api;

/**
 * Stand-in for com.taldelor.api.TaldelorDelegate of the Taldelor chat SDK (app side), which cannot
 * be had here: the events TaldelorAPI tells the delegates added to it, on the main thread. Every
 * method does nothing; a delegate overrides those it wants.
 */
public class TaldelorDelegate
{

	/** code 0: signed in as user. */
	public void onLogin(int code, TaldelorUser user)
	{
	}

	public void onLogout(int code)
	{
	}

	public void onReconnecting(int code, TaldelorUser user)
	{
	}

	public void onModifyUserInfo(int code, TaldelorUser user)
	{
	}

	public void onGetUserDetail(int code, TaldelorUser user)
	{
	}

	/** A message to the signed-in user, or to a room they are in. */
	public void onReceiveMessage(TaldelorMessage message)
	{
	}

	/** code 0: sent; else not sent (nobody signed in). */
	public void onSendMessage(int code, TaldelorMessage message)
	{
	}

	/** count: how many more messages getMessageList now returns. */
	public void onGetMessageList(int code, int count)
	{
	}

	public void onDecodeMessage(int code, TaldelorMessage message)
	{
	}

	public void onReport(int code, TaldelorMessage message)
	{
	}

	public void onEnterRoom(int code, TaldelorRoom room)
	{
	}

	public void onLeaveRoom(int code, TaldelorRoom room)
	{
	}

	public void onUserDismissGroup(TaldelorGroup group, TaldelorUser user)
	{
	}

	public void onUserKickedFromGroup(TaldelorGroup group, TaldelorUser kickedUser, TaldelorUser user)
	{
	}

	public void onGetGroupDetail(int code, TaldelorGroup group)
	{
	}

	public void onDownloadMedia(int code, TaldelorMedia media)
	{
	}

	public void onDownloadMediaInMessage(int code, TaldelorMessage message)
	{
	}

	public void onStartTalk(int code, boolean isRealTime, int talkingOnTarget, TaldelorChatTarget target)
	{
	}

	public void onStopTalk(int code, TaldelorMessage message, boolean realTime)
	{
	}
}
