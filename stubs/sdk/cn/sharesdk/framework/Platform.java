package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform): one sign-in and share service
 * such as QZone or Sina Weibo. No platform can be reached here, so signing in always succeeds as the
 * user ShareSDK takes from its setting (see ShareSDK), and a share always succeeds. Each action
 * signs the user in if the platform is not yet authorised, then reports through the listener on a
 * worker thread of its own. While ShareSDK is stopped (stopSDK, no initSDK since), an action fails
 * through onError instead.
 */
public abstract class Platform
{

	/** ShareParams.shareType of a web page (title, text, image and a link). */
	public static final int SHARE_WEBPAGE = 4;

	/** The action codes handed to the listener. */
	private static final int ACTION_FOLLOWING_USER = 6;
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private String mName;
	/** "id,name,gender" of the user who signs in when the setting names none. */
	private String mDefaultUser;
	private PlatformActionListener mListener;

	protected Platform(Context context, String name, String defaultUser)
	{
		mName = name;
		mDefaultUser = defaultUser;
	}

	public void setPlatformActionListener(PlatformActionListener listener)
	{
		mListener = listener;
	}

	/**
	 * Whether sign-in goes through the platform's own client app. There is none here, so the
	 * stand-in's sign-in runs either way.
	 */
	public void SSOSetting(boolean disabled)
	{
	}

	/** True once a user has authorised this platform, until removeAccount. */
	public boolean isValid()
	{
		return ShareSDK.getAccount(mName) != null;
	}

	public void removeAccount()
	{
		ShareSDK.removeAccount(mName);
	}

	public PlatformDb getDb()
	{
		PlatformDb db = ShareSDK.getAccount(mName);
		return db != null ? db : new PlatformDb(mName);
	}

	/**
	 * Completes with ACTION_USER_INFOR (8) and the signed-in user's data: "id", "nickname",
	 * "gender", "icon", and "location" when the setting gives one. account is not used: it is
	 * always the signed-in user's data.
	 */
	public void showUser(String account)
	{
		PlatformDb db = ShareSDK.signIn(mName, mDefaultUser);
		HashMap<String, Object> res = null;
		if (db != null)
		{
			res = new HashMap<String, Object>();
			res.put("id", db.getUserId());
			res.put("nickname", db.getUserName());
			res.put("gender", db.getUserGender());
			res.put("icon", db.getUserIcon());
			if (db.mLocation.length() > 0)
				res.put("location", db.mLocation);
		}
		report(ACTION_USER_INFOR, res);
	}

	/** Completes with ACTION_FOLLOWING_USER (6) and the account followed, as "name". */
	public void followFriend(String account)
	{
		HashMap<String, Object> res = null;
		if (ShareSDK.signIn(mName, mDefaultUser) != null)
		{
			res = new HashMap<String, Object>();
			res.put("name", account);
		}
		report(ACTION_FOLLOWING_USER, res);
	}

	/** Completes with ACTION_SHARE (9). */
	public void share(ShareParams params)
	{
		report(ACTION_SHARE, ShareSDK.signIn(mName, mDefaultUser) != null ? new HashMap<String, Object>() : null);
	}

	/**
	 * res null means ShareSDK was stopped when the action was asked for.
	 */
	private void report(final int action, final HashMap<String, Object> res)
	{
		final PlatformActionListener listener = mListener;
		if (listener == null)
			return;
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if (res == null)
					listener.onError(Platform.this, action, new IllegalStateException("ShareSDK is stopped"));
				else
					listener.onComplete(Platform.this, action, res);
			}
		}, "ShareSDK " + mName);
		// A listener may loop on this thread (Looper.loop) for good; it must not keep the
		// process alive.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * What to share. Each platform takes the fields it knows.
	 */
	public static class ShareParams
	{
		public String title;
		public String text;
		public String imagePath;
		public String imageUrl;
		/** The link of a WeChat share. */
		public String url;
		/** The link of a QQ / QZone share's title. */
		public String titleUrl;
		public String site;
		public String siteUrl;
		public int shareType;
	}
}
