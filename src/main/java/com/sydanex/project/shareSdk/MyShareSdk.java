/*
 * Wraps ShareSDK for two jobs: logging in through QZone, Sina Weibo or Renren, and sharing text
 * and an image to WeChat, WeChat Moments, QQ or Sina Weibo. Each platform call registers this
 * object as its PlatformActionListener, so results come back through onComplete, onError and
 * onCancel. Login data is passed on to the LoginActionListener set by setOnLoginAction, and cancel
 * or error also reach the OnShareActionListener. Each public entry point calls ShareSDK.initSDK
 * with the application context before touching a platform. The isZone flag written by authorize is
 * read later in onComplete to decide how the avatar URL is built.
 */
package com.sydanex.project.shareSdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShareSdk implements PlatformActionListener
{

	/**
	 * Platform codes for authorize; any other value matches no case and does nothing.
	 */
	public final static int QZone = 1;
	public final static int Sina = 2;
	public final static int Renren = 3;
	/**
	 * onComplete compares the low 16 bits of the callback action with this value to pick its first
	 * login branch.
	 */
	private final static short ACTION_QZONE = 100;

	private LoginActionListener mLoginActionListener;
	private OnShareActionListener mOnShareActionListener;

	private Context mContext;

	/**
	 * Avatar URL handed to the login listener, rebuilt on each action-8 callback.
	 */
	private String avatarUrl = "";
	/**
	 * True only after a QZone authorize; onComplete then trims the avatar URL.
	 */
	boolean isZone = false;

	public MyShareSdk(Context context)
	{
		// 在使用对应的平台功能前，需要调用启动服务initSDK方法
		mContext = context;
		ShareSDK.initSDK(MyApplication.mApplicationContext);
	}

	/**
	 * Starts a fresh login: removes any stored authorization so the user is asked again, registers
	 * this as listener, turns SSO off and requests user info. The outcome arrives later in
	 * onComplete, onError or onCancel. The platform is built with the context argument, not
	 * mContext.
	 */
	public void authorize(int PlatformName, Context context)
	{

		ShareSDK.initSDK(MyApplication.mApplicationContext);
		switch (PlatformName)
		{
		case QZone:// QZone平台的Demo
			isZone = true;
			final QZone qz = new QZone(context);
			// 如果平台中有授权信息，就要删除
			if (qz.isValid())
			{
				qz.removeAccount();
			}
			// 设置平台的用户授权回调监听
			qz.setPlatformActionListener(this);
			// 如下设置，每次都可以获取到用户的授权信息
			qz.SSOSetting(false);
			// 显示用户的信息
			qz.showUser(null);
			break;

		case Sina:// 新浪微博平台的Demo
			isZone = false;
			final SinaWeibo sw = new SinaWeibo(context);
			// 如果平台中有授权信息，就要删除
			if (sw.isValid())
			{
				sw.removeAccount();
			}
			// 设置平台的用户授权回调监听
			sw.setPlatformActionListener(this);
			// 如下设置，每次都可以获取到用户的授权信息
			sw.SSOSetting(false);
			// 显示用户的信息
			sw.showUser(null);
			// The Sina case also follows a fixed account right after requesting user info.
			String followName = "示例账号";
			sw.followFriend(followName);
			break;

		case Renren:// 人人网平台的Demo
			isZone = false;
			final Renren rr = new Renren(context);
			// 如果平台中有授权信息，就要删除
			if (rr.isValid())
			{
				rr.removeAccount();
			}
			// 设置平台的用户授权回调监听
			rr.setPlatformActionListener(this);
			// 如下设置，每次都可以获取到用户的授权信息
			rr.SSOSetting(false);
			// 显示用户的信息
			rr.showUser(null);
			break;
		}
	}

	// 登陆授权完成后，调用本方法移除授权
	public void quit(String PlantName)
	{
		// Only the exact names "SinaWeibo", "QZone" and "Renren" remove an account; an empty, null
		// or other name does nothing, since equals is called on the literal.
		if (!"".equals(PlantName))
		{
			if ("SinaWeibo".equals(PlantName))
			{
				SinaWeibo sina = new SinaWeibo(mContext);
				sina.removeAccount();
			}
			if ("QZone".equals(PlantName))
			{
				QZone qq = new QZone(mContext);
				qq.removeAccount();
			}
			if ("Renren".equals(PlantName))
			{
				Renren rr = new Renren(mContext);
				rr.removeAccount();
			}
		}
	}

	// 1.分享微信给好友

	public void WeixinShare(String shareTitle, String content, String shareImgPath)
	{
		ShareSDK.initSDK(MyApplication.mApplicationContext);
		Wechat.ShareParams mWechartParams = new Wechat.ShareParams();
		mWechartParams.title = shareTitle;
		mWechartParams.shareType = 4;
		mWechartParams.imagePath = shareImgPath;
		mWechartParams.text = content;
		mWechartParams.url = "www.share-site.example/share";

		// The listener is set before share so the result reaches onCancel, onError or onComplete.
		Platform mPlatform = ShareSDK.getPlatform(mContext, Wechat.NAME);
		mPlatform.setPlatformActionListener(this);
		mPlatform.share(mWechartParams);
	}

	// 2.分享微信给朋友圈
	public void WXCircleShare(String shareTitle, String content, String shareImgPath)
	{
		ShareSDK.initSDK(MyApplication.mApplicationContext);
		WechatMoments.ShareParams mWechatMomentsParams = new WechatMoments.ShareParams();
		mWechatMomentsParams.title = shareTitle;
		mWechatMomentsParams.shareType = 4;
		mWechatMomentsParams.text = content;
		mWechatMomentsParams.imagePath = shareImgPath;
		mWechatMomentsParams.url = "www.share-site.example/share";

		Platform mPlatform = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
		mPlatform.setPlatformActionListener(this);
		mPlatform.share(mWechatMomentsParams);
	}

	// 3.分享QQ
	public void QQShare(String shareTitle, String shareText, String shareImgPath,String shareTitleUrl)
	{
		ShareSDK.initSDK(MyApplication.mApplicationContext);

		QQ.ShareParams mQQParams = new QQ.ShareParams();
		mQQParams.text = shareText;
		mQQParams.title = shareTitle;
		mQQParams.imagePath = shareImgPath;
		// Only QQ takes a caller-supplied link; both WeChat methods use a fixed url.
		mQQParams.titleUrl = shareTitleUrl;

		Platform mQQPlatform = ShareSDK.getPlatform(mContext, QQ.NAME);
		mQQPlatform.setPlatformActionListener(this);
		mQQPlatform.share(mQQParams);
	}

	// 4.分享新浪微博
	public void SinaShare(String shareText, String shareImgPath, boolean showImage)
	{
		ShareSDK.initSDK(MyApplication.mApplicationContext);
		Platform.ShareParams mSinaWeiboParams = new SinaWeibo.ShareParams();
		mSinaWeiboParams.text = shareText;
		// When showImage is false only the text is posted and shareImgPath is ignored.
		if (showImage)
		{
			mSinaWeiboParams.imagePath = shareImgPath;
		}
		Platform mWeiboPlatform = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
		mWeiboPlatform.setPlatformActionListener(this);
		// Sharing allows SSO, unlike authorize, which turns it off.
		mWeiboPlatform.SSOSetting(true);
		mWeiboPlatform.share(mSinaWeiboParams);
	}

	/**
	 * Login and share both report here, so each listener that is set is told, whichever action was
	 * cancelled.
	 */
	@Override
	public void onCancel(Platform platform, int action)
	{
		showNotification("取消操作");
		if(mLoginActionListener!=null)
		mLoginActionListener.loginCancel();
		if(mOnShareActionListener!=null)
			mOnShareActionListener.onAfterShare();
	}

	/**
	 * At most one branch runs: for action 8 the masked value is 8, not 100. In the first branch a
	 * missing "location" or "birth_year" key throws and ends in loginError.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res)
	{
		String location = "";
		int age = 0;
		switch (action & 0xffff)
		{
		case ACTION_QZONE:
			showNotification("登录中...");
			// Gives the callback thread a Looper; Looper.prepare throws if the thread already has
			// one.
			Looper.prepare();
			try
			{
				Object obj = res.get("data");
				if (obj != null)
				{
					HashMap map = (HashMap) obj;
					JSONObject userInfoObject = new JSONObject(map);
					location = (userInfoObject.getString("location") != "" ? userInfoObject.getString("location") : "");
					age = userInfoObject.getInt("birth_year");
				}
				showNotification("diaoyong...");
				// Needs a LoginActionListener set before authorize, as it is called without a null
				// check.
				mLoginActionListener.login(platform.getDb().getUserId(), platform.getDb().getUserIcon(), platform
						.getDb().getPlatformNname(), platform.getDb().getUserName(), platform.getDb().getUserGender(),
						location.replace(" ", ""), age);
			}
			catch (Exception ex)
			{
				mLoginActionListener.loginError();
			}
			// loop() handles what is queued so far and returns, so this thread ends.
			Looper.myLooper().quitSafely();
			Looper.loop();
			break;
		default:
			break;

		}
		// Location is read from the top-level result map only when present; age stays 0 here.
		if (action == 8)
		{
			showNotification("登录中...");
			Looper.prepare();
			if (res != null)
			{
				JSONObject userInfoObject = new JSONObject(res);
				try
				{
					if (userInfoObject.has("location"))
					{
						location = (userInfoObject.getString("location") != "" ? userInfoObject
								.getString("location") : "");
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			if (isZone)
			{
				// For QZone, the icon URL is cut after its last '/' and "100" appended, e.g.
				// ".../abc/40" becomes ".../abc/100".
				avatarUrl = platform.getDb().getUserIcon()
						.substring(0, platform.getDb().getUserIcon().lastIndexOf("/") + 1)
						+ "100";
			}
			else
			{
				avatarUrl = platform.getDb().getUserIcon();
			}
			mLoginActionListener.login(platform.getDb().getUserId(), avatarUrl, platform.getDb().getPlatformNname(),
					platform.getDb().getUserName(), platform.getDb().getUserGender(), location, age);
			Log.e("==================================", platform.getDb().getUserName() + "==" + platform.getDb().getUserId()+"==="+avatarUrl);
			// loop() handles what is queued so far and returns, so this thread ends.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}

	}

	/**
	 * Same pattern as onCancel without the notification; the throwable is not passed on.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable)
	{
		if(mLoginActionListener!=null)
		mLoginActionListener.loginError();
		if(mOnShareActionListener!=null)
			mOnShareActionListener.onAfterShare();
	}

	/**
	 * Posts a notification with the app icon and the given text, then cancels it at once under the
	 * same id. Any exception is printed and swallowed, so callers go on regardless.
	 */
	public void showNotification(String text)
	{
		try
		{
			Context app = mContext;
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

			// 定义Notification的各种属性
			Notification notification;
			{
				long when = System.currentTimeMillis();
				int icon = R.drawable.ic_launcher;
				// 首先是显示的内容
				notification = new Notification(icon, text, when);
				CharSequence contentTitle = "sharesdk test";
				// 点击了状态栏中的通知后，启动一个Intent
				CharSequence contentText = text;
				Intent notificationIntent = new Intent();
				PendingIntent contentIntent = PendingIntent.getActivity(app, 0, notificationIntent, 0);
				// 用上面的属性初始化Notification对象
				notification.setLatestEventInfo(app, contentTitle, contentText, contentIntent);
			}
			{
				notification.flags = Notification.FLAG_AUTO_CANCEL;

			}

			// Every call uses this same id, so each notification replaces the previous one.
			final int ONLINE = 165191050;
			nm.notify(ONLINE, notification);

			nm.cancel(ONLINE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setOnLoginAction(LoginActionListener mLoginAction)
	{
		this.mLoginActionListener = mLoginAction;
	}
	
	public void setOnShareActionListener(OnShareActionListener mOnShareActionListener)
	{
		this.mOnShareActionListener = mOnShareActionListener;
	}
	
	/**
	 * login receives user id, icon URL, platform name, nickname, gender, location and age, which
	 * is 0 when unknown.
	 */
	public interface LoginActionListener{
	    public void login(String userid,String icon,String type,String nickname,String sex,String location,int age);
	    public void loginError();
	    public void loginCancel();
	}
	/**
	 * Called from onCancel and onError; onComplete does not call it.
	 */
	public interface OnShareActionListener{
		public void onAfterShare();
	}
}
