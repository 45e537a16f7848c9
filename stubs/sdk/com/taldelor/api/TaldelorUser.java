package com.taldelor.api;

/**
 * Stand-in for com.taldelor.api.TaldelorUser of the Taldelor chat SDK (app side), which cannot be
 * had here: a chat user, named by its account name, with the nickname and info it set (see
 * TaldelorAPI.reqModifyUserInfo).
 */
public class TaldelorUser extends TaldelorChatTarget
{

	private String mName;
	private String mNickname = "";
	private String mInfo = "";

	public TaldelorUser(String name)
	{
		mName = name;
	}

	public String getName()
	{
		return mName;
	}

	public String getNickname()
	{
		return mNickname;
	}

	public void setNickname(String nickname)
	{
		mNickname = nickname;
	}

	String getInfo()
	{
		return mInfo;
	}

	public void setInfo(String info)
	{
		mInfo = info;
	}
}
