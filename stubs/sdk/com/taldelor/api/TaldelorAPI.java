package com.taldelor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for com.taldelor.api.TaldelorAPI, the app side of the Taldelor chat SDK, whose service
 * cannot be had here. It is the chat service itself, kept in memory for this process: the users
 * and what they set, the messages of each conversation (user to user, or a room), which are
 * unread, and for the signed-in user the rooms entered. One user is signed in at a time; signing
 * in as another user keeps every conversation, so the messages sent to a user are there when they
 * sign in. The delegates hear of each event on the main thread, after the call that caused it.
 */
public class TaldelorAPI
{

	private static TaldelorAPI mTaldelorAPI = new TaldelorAPI();

	private ArrayList<TaldelorDelegate> mDelegates = new ArrayList<TaldelorDelegate>();
	/** Every user met, by name, with what they set. */
	private HashMap<String, TaldelorUser> mUsers = new HashMap<String, TaldelorUser>();
	/** The messages of each conversation, oldest first, by conversationKey. */
	private HashMap<String, List<TaldelorMessage>> mConversations = new HashMap<String, List<TaldelorMessage>>();
	/** Messages sent to a user who was not signed in; beginReceiveOfflineMessage hands them over. */
	private List<TaldelorMessage> mOfflineMessages = new ArrayList<TaldelorMessage>();
	private long mNextId = 1;

	// the signed-in user's session
	private TaldelorUser mLoginUser;
	private HashSet<Integer> mRooms = new HashSet<Integer>();
	/** How many of each conversation's newest messages getMessageList returns. */
	private HashMap<String, Integer> mLoaded = new HashMap<String, Integer>();
	private int mIncrement = 10;
	/** The conversation on screen: its messages arrive read. */
	private String mActiveKey;

	private TaldelorAPI()
	{
	}

	public static TaldelorAPI getInstance()
	{
		return mTaldelorAPI;
	}

	/**
	 * The service is in this process: there is nothing to reach, and the key is not checked.
	 */
	public void init(Context context, String appKey)
	{
	}

	public void addListener(TaldelorDelegate delegate)
	{
		if (!mDelegates.contains(delegate))
			mDelegates.add(delegate);
	}

	public void removeListener(TaldelorDelegate delegate)
	{
		mDelegates.remove(delegate);
	}

	/**
	 * Signs name in (the password is not checked) and starts a new session: no room entered, no
	 * message loaded. onLogin(0, user).
	 */
	public void login(String name, String password)
	{
		mLoginUser = user(name);
		mRooms.clear();
		mLoaded.clear();
		mActiveKey = null;
		final TaldelorUser user = mLoginUser;
		post(new Event()
		{
			void tell(TaldelorDelegate delegate)
			{
				delegate.onLogin(0, user);
			}
		});
	}

	/**
	 * 1 while a user is signed in, else 0.
	 */
	public int isOnline()
	{
		return mLoginUser == null ? 0 : 1;
	}

	public TaldelorUser getLoginUser()
	{
		return mLoginUser;
	}

	/**
	 * Keeps user's nickname and info for its name. onModifyUserInfo(0, the kept user).
	 */
	public void reqModifyUserInfo(TaldelorUser user, String avatarPath)
	{
		final TaldelorUser kept = user(user.getName());
		kept.setNickname(user.getNickname());
		kept.setInfo(user.getInfo());
		post(new Event()
		{
			void tell(TaldelorDelegate delegate)
			{
				delegate.onModifyUserInfo(0, kept);
			}
		});
	}

	/**
	 * The kept user of that name (with its nickname and info). With refresh, onGetUserDetail(0,
	 * it) too.
	 */
	public TaldelorUser getUserDetail(TaldelorUser user, boolean refresh)
	{
		final TaldelorUser kept = user(user.getName());
		if (refresh)
		{
			post(new Event()
			{
				void tell(TaldelorDelegate delegate)
				{
					delegate.onGetUserDetail(0, kept);
				}
			});
		}
		return kept;
	}

	/**
	 * Hands the signed-in user the messages sent to them while they were not signed in:
	 * onReceiveMessage for each, oldest first.
	 */
	public void beginReceiveOfflineMessage()
	{
		if (mLoginUser == null)
			return;
		for (TaldelorMessage message : new ArrayList<TaldelorMessage>(mOfflineMessages))
		{
			if (((TaldelorUser) message.mReceiver).getName().equals(mLoginUser.getName()))
			{
				mOfflineMessages.remove(message);
				receive(message);
			}
		}
	}

	/**
	 * Sends message as the signed-in user and keeps it in its conversation. onSendMessage(0,
	 * message); then, if it is to the signed-in user, onReceiveMessage. With nobody signed in it is
	 * not sent: onSendMessage(1, message).
	 */
	public void sendMessage(final TaldelorMessage message)
	{
		if (mLoginUser == null)
		{
			post(new Event()
			{
				void tell(TaldelorDelegate delegate)
				{
					delegate.onSendMessage(1, message);
				}
			});
			return;
		}
		message.mSender = mLoginUser;
		message.mId = mNextId++;
		message.mDate = System.currentTimeMillis() / 1000;
		message.mStatus = TaldelorMessageStatus.TaldelorMessageStatusUnread;
		String key = conversationKey(message.mReceiver);
		List<TaldelorMessage> conversation = mConversations.get(key);
		if (conversation == null)
		{
			conversation = new ArrayList<TaldelorMessage>();
			mConversations.put(key, conversation);
		}
		conversation.add(message);
		mLoaded.put(key, loaded(key) + 1);
		post(new Event()
		{
			void tell(TaldelorDelegate delegate)
			{
				delegate.onSendMessage(0, message);
			}
		});
		if (message.mReceiver instanceof TaldelorUser)
		{
			if (((TaldelorUser) message.mReceiver).getName().equals(mLoginUser.getName()))
				receive(message);
			else
				mOfflineMessages.add(message);
		}
	}

	public void setMessageRequestIncrement(int increment)
	{
		mIncrement = increment;
	}

	/**
	 * The loaded messages of the signed-in user's conversation with target (a user or a room),
	 * oldest first; null with nobody signed in. more loads up to the increment older ones first
	 * and tells onGetMessageList(0, how many).
	 */
	public List<TaldelorMessage> getMessageList(TaldelorChatTarget target, boolean more)
	{
		if (mLoginUser == null)
			return null;
		String key = conversationKey(target);
		List<TaldelorMessage> conversation = mConversations.get(key);
		if (conversation == null)
			conversation = new ArrayList<TaldelorMessage>();
		int loaded = Math.min(loaded(key), conversation.size());
		if (more)
		{
			final int count = Math.min(mIncrement, conversation.size() - loaded);
			loaded += count;
			mLoaded.put(key, loaded);
			post(new Event()
			{
				void tell(TaldelorDelegate delegate)
				{
					delegate.onGetMessageList(0, count);
				}
			});
		}
		return new ArrayList<TaldelorMessage>(conversation.subList(conversation.size() - loaded, conversation.size()));
	}

	/**
	 * Marks read the messages user sent to the signed-in user.
	 */
	public void markMessagesAsRead(TaldelorUser user, boolean notify)
	{
		if (mLoginUser == null)
			return;
		List<TaldelorMessage> conversation = mConversations.get(conversationKey(user));
		if (conversation == null)
			return;
		for (TaldelorMessage message : conversation)
		{
			if (message.mSender.getName().equals(user.getName()))
				markOneMessageAsRead(message, notify);
		}
	}

	public void markOneMessageAsRead(TaldelorMessage message, boolean notify)
	{
		if (message.mStatus == TaldelorMessageStatus.TaldelorMessageStatusUnread)
			message.mStatus = TaldelorMessageStatus.TaldelorMessageStatusRead;
	}

	/**
	 * The unread messages sent to the signed-in user, or by others to a room they are in.
	 */
	public int getTotalUnreadMessageCount()
	{
		if (mLoginUser == null)
			return 0;
		int count = 0;
		for (List<TaldelorMessage> conversation : mConversations.values())
		{
			for (TaldelorMessage message : conversation)
			{
				if (message.mStatus == TaldelorMessageStatus.TaldelorMessageStatusUnread
						&& !message.mSender.getName().equals(mLoginUser.getName()) && isForLoginUser(message))
					count++;
			}
		}
		return count;
	}

	/**
	 * Puts the conversation with target (a user or a room) on screen: messages that reach it from
	 * now on arrive read.
	 */
	public void activeSession(TaldelorChatTarget target)
	{
		if (mLoginUser != null)
			mActiveKey = conversationKey(target);
	}

	public void deactiveSession(TaldelorChatTarget target)
	{
		if (mLoginUser != null && conversationKey(target).equals(mActiveKey))
			mActiveKey = null;
	}

	public boolean isInRoom(TaldelorRoom room)
	{
		return mRooms.contains(room.mId);
	}

	/**
	 * onEnterRoom(0, room); 1 with nobody signed in.
	 */
	public void enterRoom(final TaldelorRoom room)
	{
		final int code = mLoginUser == null ? 1 : 0;
		if (code == 0)
			mRooms.add(room.mId);
		post(new Event()
		{
			void tell(TaldelorDelegate delegate)
			{
				delegate.onEnterRoom(code, room);
			}
		});
	}

	/**
	 * Leaves a room entered (onLeaveRoom(0, room)); any other room is ignored.
	 */
	public void leaveRoom(final TaldelorRoom room)
	{
		if (room == null || !mRooms.remove(room.mId))
			return;
		post(new Event()
		{
			void tell(TaldelorDelegate delegate)
			{
				delegate.onLeaveRoom(0, room);
			}
		});
	}

	/**
	 * The messages here are text, with no media to fetch: onDownloadMediaInMessage(0, message) at
	 * once.
	 */
	public void downloadMediaInMessage(final TaldelorMessage message)
	{
		post(new Event()
		{
			void tell(TaldelorDelegate delegate)
			{
				delegate.onDownloadMediaInMessage(0, message);
			}
		});
	}

	/**
	 * Nothing plays here (no voice messages), so there is nothing to stop.
	 */
	public void stopPlay()
	{
	}

	private TaldelorUser user(String name)
	{
		TaldelorUser user = mUsers.get(name);
		if (user == null)
		{
			user = new TaldelorUser(name);
			mUsers.put(name, user);
		}
		return user;
	}

	private int loaded(String key)
	{
		Integer loaded = mLoaded.get(key);
		return loaded == null ? 0 : loaded;
	}

	/**
	 * A room's conversation is the room's; a user's is the pair of the signed-in user and them.
	 */
	private String conversationKey(TaldelorChatTarget target)
	{
		if (target instanceof TaldelorRoom)
			return "room:" + ((TaldelorRoom) target).mId;
		String a = mLoginUser.getName();
		String b = ((TaldelorUser) target).getName();
		return a.compareTo(b) < 0 ? "user:" + a + "|" + b : "user:" + b + "|" + a;
	}

	private boolean isForLoginUser(TaldelorMessage message)
	{
		if (message.mReceiver instanceof TaldelorRoom)
			return mRooms.contains(((TaldelorRoom) message.mReceiver).mId);
		return ((TaldelorUser) message.mReceiver).getName().equals(mLoginUser.getName());
	}

	/**
	 * Hands message to the signed-in user: read if its conversation is on screen, else unread;
	 * onReceiveMessage.
	 */
	private void receive(final TaldelorMessage message)
	{
		if (conversationKey(message.mSender).equals(mActiveKey))
			message.mStatus = TaldelorMessageStatus.TaldelorMessageStatusRead;
		post(new Event()
		{
			void tell(TaldelorDelegate delegate)
			{
				delegate.onReceiveMessage(message);
			}
		});
	}

	/**
	 * An event for every delegate added when it is told.
	 */
	private abstract class Event implements Runnable
	{

		abstract void tell(TaldelorDelegate delegate);

		public void run()
		{
			for (TaldelorDelegate delegate : new ArrayList<TaldelorDelegate>(mDelegates))
			{
				if (mDelegates.contains(delegate))
					tell(delegate);
			}
		}
	}

	private void post(Event event)
	{
		new Handler(Looper.getMainLooper()).post(event);
	}
}
