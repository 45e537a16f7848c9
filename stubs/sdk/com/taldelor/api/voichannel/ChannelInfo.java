package com.taldelor.api.voichannel;

/**
 * Stand-in for com.taldelor.api.voichannel.ChannelInfo of the Taldelor voice channel SDK, which
 * cannot be had here: the channel to join, by id (and password, not checked here).
 */
public class ChannelInfo
{

	String mChannelId;
	String mPassword;

	public ChannelInfo(String channelId, String password)
	{
		mChannelId = channelId;
		mPassword = password;
	}
}
