package com.taldelor.api.voichannel;

/**
 * Stand-in for com.taldelor.api.voichannel.LoginInfo of the Taldelor voice channel SDK, which
 * cannot be had here: the user who joins channels and talks.
 */
public class LoginInfo
{

	String mUserId;

	public LoginInfo(String userId)
	{
		mUserId = userId;
	}
}
