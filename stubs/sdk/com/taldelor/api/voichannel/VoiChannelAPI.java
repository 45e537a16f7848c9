package com.taldelor.api.voichannel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for com.taldelor.api.voichannel.VoiChannelAPI, the Taldelor voice channel SDK, a
 * microphone-and-server service that cannot be had here. No sound is recorded or carried: each
 * call answers its listener callback with success for the user of setLoginInfo, on the main
 * thread.
 */
public class VoiChannelAPI
{

	private static VoiChannelAPI mVoiChannelAPI = new VoiChannelAPI();

	private ArrayList<VoiChannelAPIListener> mListeners = new ArrayList<VoiChannelAPIListener>();
	private LoginInfo mLoginInfo;

	private VoiChannelAPI()
	{
	}

	public static VoiChannelAPI getInstance()
	{
		return mVoiChannelAPI;
	}

	/**
	 * There is no service to reach: the key is not checked.
	 */
	public void init(Context context, String appKey)
	{
	}

	public void addListener(VoiChannelAPIListener listener)
	{
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void removeAllListeners()
	{
		mListeners.clear();
	}

	public void setLoginInfo(LoginInfo loginInfo)
	{
		mLoginInfo = loginInfo;
	}

	/** onJoinChannel(true). */
	public void joinChannel(ChannelInfo channelInfo)
	{
		post(new Event()
		{
			void tell(VoiChannelAPIListener listener)
			{
				listener.onJoinChannel(true);
			}
		});
	}

	/** onExitChannel(true). */
	public void exitChannel()
	{
		post(new Event()
		{
			void tell(VoiChannelAPIListener listener)
			{
				listener.onExitChannel(true);
			}
		});
	}

	/** onStartTalking(the login user). */
	public void startTalking()
	{
		final String userId = mLoginInfo.mUserId;
		post(new Event()
		{
			void tell(VoiChannelAPIListener listener)
			{
				listener.onStartTalking(userId);
			}
		});
	}

	/** onStopTalking(the login user). */
	public void stopTalking()
	{
		final String userId = mLoginInfo.mUserId;
		post(new Event()
		{
			void tell(VoiChannelAPIListener listener)
			{
				listener.onStopTalking(userId);
			}
		});
	}

	/** onSilencedStateChanged(true, userId). */
	public void silence(final String userId)
	{
		post(new Event()
		{
			void tell(VoiChannelAPIListener listener)
			{
				listener.onSilencedStateChanged(true, userId);
			}
		});
	}

	/** onSilencedStateChanged(false, userId). */
	public void unsilence(final String userId)
	{
		post(new Event()
		{
			void tell(VoiChannelAPIListener listener)
			{
				listener.onSilencedStateChanged(false, userId);
			}
		});
	}

	/** onExit(true). */
	public void exit()
	{
		post(new Event()
		{
			void tell(VoiChannelAPIListener listener)
			{
				listener.onExit(true);
			}
		});
	}

	/**
	 * An event for every listener added when it is told.
	 */
	private abstract class Event implements Runnable
	{

		abstract void tell(VoiChannelAPIListener listener);

		public void run()
		{
			for (VoiChannelAPIListener listener : new ArrayList<VoiChannelAPIListener>(mListeners))
			{
				if (mListeners.contains(listener))
					tell(listener);
			}
		}
	}

	private void post(Event event)
	{
		new Handler(Looper.getMainLooper()).post(event);
	}
}
