/*
 * Turns incoming chat messages into status-bar notifications for as long as this service exists.
 * onCreate registers mDelegate with the chat API through TaldelorStart, and onDestroy removes it,
 * so notifications stop once the service is destroyed. For each received message still marked
 * unread, the delegate builds a notification whose tap opens ChatRoomActivity with the sender's
 * numeric id in the "id" extra. onBind returns null, so the service is used through start requests
 * rather than binding.
 */
package com.cyvatix.base.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.taldelor.api.TaldelorDelegate;
import com.taldelor.api.TaldelorMessage;
import com.taldelor.api.TaldelorMessageStatus;
import com.cyvatix.base.thirdparty.taldelor.ChatRoomActivity;
import com.cyvatix.base.thirdparty.taldelor.TaldelorStart;
import com.cyvatix.base.utils.CPResourceUtil;
import com.sydanex.project.utils.MyLogger;

public class NotifyService extends Service {
	public static final String ACTION_MESSAGE = "gotyeim.message";
	MyLogger log = MyLogger.getLogger("NotifyService");

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * The delegate takes the sender name, drops its first character and parses the rest as an int.
	 * For a name whose tail is "42" that gives 42, which becomes the "id" extra and the
	 * PendingIntent request code, while the message id cast to int becomes the notification id. A
	 * tail that is not a number makes parseInt throw inside the callback. Messages in any status
	 * other than unread are ignored.
	 */
	private TaldelorDelegate mDelegate = new TaldelorDelegate() {
		public void onReceiveMessage(TaldelorMessage message) {
			if (message.getStatus() == TaldelorMessageStatus.TaldelorMessageStatusUnread)
				Notify(message.getText(), Integer.parseInt(message.getSender()
						.getName().substring(1)), new ChatRoomActivity(),
						(int) message.getId());

		};
	};

	@Override
	public void onCreate() {
		super.onCreate();
		TaldelorStart.addListener(mDelegate);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		log.e("===============onStart====================" + startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TaldelorStart.removeListener(mDelegate);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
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

	public void Notify(String msg, int id, Activity activity, int notifyId) {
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

		Intent intent = new Intent(mContext, activity.getClass());
		intent.putExtra("id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The sender id as request code gives each sender its own PendingIntent; FLAG_UPDATE_CURRENT
		// refreshes the extras of that sender's PendingIntent.
		PendingIntent pintent = PendingIntent.getActivity(mContext, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, contentTitle, contentText,
				pintent);

		// 将我们的Notification显示在通知栏中。
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
		// Posting with an id that is already shown replaces that notification, so two messages
		// whose ids match after the int cast leave only the latest one visible.
		notificationManager.notify(notifyId, notification);
	}

}
