package com.taldelor.api;

/**
 * Stand-in for com.taldelor.api.TaldelorMessage of the Taldelor chat SDK (app side), which cannot
 * be had here: a text message from a user to a user or a room. TaldelorAPI.sendMessage gives it
 * its id, date and status.
 */
public class TaldelorMessage
{

	long mId;
	/** Seconds since 1970, set when sent. */
	long mDate;
	TaldelorUser mSender;
	TaldelorChatTarget mReceiver;
	TaldelorMessageStatus mStatus = TaldelorMessageStatus.TaldelorMessageStatusCreated;
	private TaldelorMessageType mType;
	private String mText;
	private byte[] mExtraData;

	private TaldelorMessage(TaldelorMessageType type, TaldelorUser sender, TaldelorChatTarget receiver)
	{
		mType = type;
		mSender = sender;
		mReceiver = receiver;
	}

	/**
	 * @param receiver
	 *            a TaldelorUser or a TaldelorRoom
	 */
	public static TaldelorMessage createTextMessage(TaldelorUser sender, TaldelorChatTarget receiver, String text)
	{
		TaldelorMessage message = new TaldelorMessage(TaldelorMessageType.TaldelorMessageTypeText, sender, receiver);
		message.mText = text;
		return message;
	}

	public void putExtraData(byte[] data)
	{
		mExtraData = data;
	}

	public String getText()
	{
		return mText;
	}

	public TaldelorMessageType getType()
	{
		return mType;
	}

	public TaldelorMessageStatus getStatus()
	{
		return mStatus;
	}

	public TaldelorUser getSender()
	{
		return mSender;
	}

	public long getDate()
	{
		return mDate;
	}

	public long getId()
	{
		return mId;
	}
}
