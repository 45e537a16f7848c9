package com.taldelor.api;

/**
 * Stand-in for com.taldelor.api.TaldelorRoom of the Taldelor chat SDK (app side), which cannot be
 * had here: a chat room, named by its id.
 */
public class TaldelorRoom extends TaldelorChatTarget
{

	int mId;

	public TaldelorRoom(int id)
	{
		mId = id;
	}
}
