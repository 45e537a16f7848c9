/*
 * Wraps the shared TaldelorAPI singleton for the app. init binds it to the application with
 * APP_KEY, registers the static mDelegate and starts a login for the current user. onLogin pushes
 * the user's nickname and avatar URL to the server, then on success refreshes
 * Config_Tips.ChatTipNums and signals a waiting Handler once. Other classes reach the same
 * instance through getTaldelorAPI and the listener helpers, and Notify posts a chat notification
 * that opens the given activity.
 */
package com.cyvatix.base.thirdparty.taldelor;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.taldelor.api.TaldelorAPI;
import com.taldelor.api.TaldelorDelegate;
import com.taldelor.api.TaldelorUser;
import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.config.Config_Tips;
import com.sydanex.project.UserInfo;
import com.cyvatix.base.utils.CPResourceUtil;
import com.sydanex.project.ui.customView.MyToast;

/**
 * Static wrapper around the single TaldelorAPI instance. init must run before getTaldelorUser or
 * isOnline are used.
 */
public class TaldelorStart {
	public static final String APP_KEY = "YOUR_TALDELOR_APP_KEY";
	private static TaldelorAPI taldelorApi = TaldelorAPI.getInstance();
	/**
	 * One-shot receiver set by login(Handler). onLogin sends it 200 after a successful login and
	 * then drops it, so later logins notify nobody.
	 */
	private static Handler handler = null;

	private static TaldelorDelegate mDelegate = new TaldelorDelegate() {
		@Override
		public void onLogin(int code, TaldelorUser user) {
			TaldelorUser loginUser = user;
			// Profile data is sent on every onLogin call, before the code is checked, so failed
			// logins send it too.
			loginUser.setNickname(UserInfo.getIns().UserName);
			loginUser.setInfo(UserInfo.getIns().AvatarUrl);
			taldelorApi.reqModifyUserInfo(loginUser, null);

			// Codes 0, 5 and 6 count as success, and 6 also shows an offline toast. Any other code
			// shows a failure toast with the code and keeps a registered handler for a later
			// successful login.
			if (code == 0 || code == 5 || code == 6) {
				if (code == 6) {
					Toast.makeText(CPResourceUtil.getApplication(), "您当前处于离线状态",
							Toast.LENGTH_SHORT).show();
				}
				Config_Tips.ChatTipNums = taldelorApi.getTotalUnreadMessageCount();
				if (handler != null)
					handler.sendEmptyMessage(200);
				handler = null;

			} else {
				Toast.makeText(CPResourceUtil.getApplication(),
						"登录失败 code=" + code, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onLogout(int code) {
		}

		@Override
		public void onReconnecting(int code, TaldelorUser user) {
		}

		@Override
		public void onModifyUserInfo(int code, TaldelorUser user) {
			super.onModifyUserInfo(code, user);

		}
	};

	public static void init() {
		if (taldelorApi == null) {
			taldelorApi = TaldelorAPI.getInstance();
		}
		taldelorApi.init(CPResourceUtil.getApplication(), APP_KEY);
		addListener(mDelegate);
		// The unread count is read once the login succeeds (onLogin).
		login();

	}

	public static TaldelorAPI getTaldelorAPI() {
		return taldelorApi;
	}

	public static TaldelorUser getTaldelorUser() {
		return taldelorApi.getLoginUser();
	}

	public static boolean isOnline() {
		// Only a status of exactly 1 counts as online.
		return taldelorApi.isOnline() == 1 ? true : false;
	}

	public static void login() {

		// An Id of -1 skips the login and only shows a toast.
		if (UserInfo.getIns().Id != -1) {
			taldelorApi.login(
					Config_App.TALDELOR_USER_PREFIX + UserInfo.getIns().Id,
					null);
		}else{
			MyToast.showToast("请重新打开应用。",1000);
		}
	}

	public static void addListener(TaldelorDelegate mDelegate) {
		taldelorApi.addListener(mDelegate);
	}

	public static void removeListener(TaldelorDelegate mDelegate) {
		taldelorApi.removeListener(mDelegate);
	}

	public static void login(Handler h) {
		// handler is assigned after login() starts, and it is used only when onLogin reports
		// success.
		login();
		handler = h;
	}

	/**
	 * 
	 * @param msg
	 *            信息内容
	 * @param id
	 * @param activity
	 *            跳转的类
	 * @param notifyId
	 *            notify的id
	 */

	public static void Notify(String msg, int id, Activity activity,
			int notifyId) {
		Context mContext = CPResourceUtil.getApplication();
		String contentTitle = "滔滔口语";
		String contentText = msg;
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				CPResourceUtil.getDrawableId(CPResourceUtil.getApplication(),
						"ic_launcher"), contentText, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.vibrate = new long[] { 0, 100, 200, 300 }; // 振动

		// Only the activity's class is used. The sender id as request code gives each sender its own
		// PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of that sender's PendingIntent.
		Intent intent = new Intent(mContext, activity.getClass());
		intent.putExtra("id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pintent = PendingIntent.getActivity(mContext, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, contentTitle, contentText,
				pintent);

		// 将我们的Notification显示在通知栏中。
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
		// Reusing a notifyId replaces the notification already shown under that id.
		notificationManager.notify(notifyId, notification);
	}
}
