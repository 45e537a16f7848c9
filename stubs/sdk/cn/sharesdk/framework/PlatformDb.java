package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's stored account of one platform (cn.sharesdk.framework.PlatformDb): the
 * user who authorised it. A platform not authorised has an empty one (only its name).
 */
public class PlatformDb
{

	private String mPlatformName;
	private String mUserId = "";
	private String mUserName = "";
	private String mUserGender = "";
	private String mUserIcon = "";
	/** Not in the getters: handed on only in showUser's result map, as "location". */
	String mLocation = "";

	PlatformDb(String platformName)
	{
		mPlatformName = platformName;
	}

	PlatformDb(String platformName, String userId, String userName, String userGender, String userIcon,
			String location)
	{
		mPlatformName = platformName;
		mUserId = userId;
		mUserName = userName;
		mUserGender = userGender;
		mUserIcon = userIcon;
		mLocation = location;
	}

	/** The platform's NAME, e.g. "QZone", "SinaWeibo", "Renren". */
	public String getPlatformNname()
	{
		return mPlatformName;
	}

	public String getUserId()
	{
		return mUserId;
	}

	public String getUserName()
	{
		return mUserName;
	}

	/** "m" or "f". */
	public String getUserGender()
	{
		return mUserGender;
	}

	/** The avatar URL. */
	public String getUserIcon()
	{
		return mUserIcon;
	}
}
