/*
 * Offers four share targets and performs the chosen share through ShareSDK. The Sina choice
 * forwards title, content and image path to MyShareActivity and then closes this screen. WeChat
 * friends, WeChat Moments and QQ each build their own share parameters from the extras read in
 * onStart and share directly, with this activity as listener. The listener callbacks turn each
 * result into a message posted through UIHandler to handleMessage, which notifies the user,
 * dismisses the progress dialog and finishes. A successful share also awards share points.
 */
package com.sydanex.project.ui.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sydanex.project.R;
import com.sydanex.project.shareSdk.MyShareSdk;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.customView.CustomProgressDialog1;

import java.util.HashMap;

public class MySharePlatformatActivity extends Activity implements
		View.OnClickListener, MyShareSdk.OnShareActionListener, PlatformActionListener,
		Handler.Callback {

	/**
	 * Message codes for handleMessage. For MSG_ACTION_CCALLBACK, arg1 holds the outcome: 1 means
	 * success, 2 error and 3 cancel.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;

	/**
	 * Share inputs taken from the launching intent in onStart. Any of them is null if the caller
	 * left it out.
	 */
	private String imagePath;
	private String title;
	private String content;
	private String clickUrl;

	private Button btn_cancel;

	private RelativeLayout mQQRelativeLayout;
	private RelativeLayout mWeixinRelativeLayout;
	private RelativeLayout mWXCircleRelativeLayout;
	private RelativeLayout mSinaRelativeLayout;

	private CustomProgressDialog1 mCustomProgressDialog1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareplatform);
		mQQRelativeLayout = (RelativeLayout) findViewById(R.id.qq_share);
		mQQRelativeLayout.setOnClickListener(this);
		mWeixinRelativeLayout = (RelativeLayout) findViewById(R.id.weixin_share);
		mWeixinRelativeLayout.setOnClickListener(this);
		mWXCircleRelativeLayout = (RelativeLayout) findViewById(R.id.wxcircle_share);
		mWXCircleRelativeLayout.setOnClickListener(this);
		mSinaRelativeLayout = (RelativeLayout) findViewById(R.id.sina_share);
		mSinaRelativeLayout.setOnClickListener(this);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		// One progress dialog serves the three direct shares. It is dismissed for every handled
		// message, on pause and on destroy.
		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
		ShareSDK.initSDK(this);
	}

	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imagePath");
		content = intent.getStringExtra("content");
		title = intent.getStringExtra("title");
		clickUrl = intent.getStringExtra("clickUrl");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.sina_share:

			Intent intent = new Intent(this, MyShareActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("content", content);
			intent.putExtra("imagePath", imagePath);
			startActivity(intent);
			// This chooser closes right away. The Weibo screen handles the rest of the share,
			// including the points.
			this.finish();

			break;
		case R.id.weixin_share:
			mCustomProgressDialog1.setMessage("链接中..");
			mCustomProgressDialog1.show();
			String name = Wechat.NAME;// 如果分享微信好友
			Platform plat = ShareSDK.getPlatform(this, name);
			plat.setPlatformActionListener(this);
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.title = title;
			sp.text = content;
			sp.shareType = 4;// web page share
			sp.imagePath = imagePath;
			sp.url = clickUrl;
			plat.share(sp);
			break;
		case R.id.wxcircle_share:
			mCustomProgressDialog1.show();
			mCustomProgressDialog1.setMessage("链接中..");
			// 如果分享微信朋友圈
			String mWechatMoments = WechatMoments.NAME;
			Platform mWechatMomentsPlant = ShareSDK.getPlatform(this,
					mWechatMoments);
			mWechatMomentsPlant.setPlatformActionListener(this);
			WechatMoments.ShareParams sp1 = new WechatMoments.ShareParams();
			sp1.title = title;
			sp1.text = content;
			sp1.shareType = 4;// web page share
			sp1.url = clickUrl;
			sp1.imagePath = imagePath;
			mWechatMomentsPlant.share(sp1);

			break;
		case R.id.qq_share:
			mCustomProgressDialog1.show();
			mCustomProgressDialog1.setMessage("链接中..");
			QQ.ShareParams mQQParams = new QQ.ShareParams();
			mQQParams.text = content;
			mQQParams.title = title;
			// A null or empty local path falls back to a fixed remote image, so QQ always gets
			// either a local path or an image URL.
			if(imagePath!=null&&!imagePath.equals("")){
				mQQParams.imagePath = imagePath;
			}else{
				mQQParams.imageUrl = "http://203.0.113.10:8001/yashikouyu.png";
			}
			// QQ takes the link as titleUrl, while the WeChat branches use url.
			mQQParams.titleUrl = clickUrl;
			Platform mQQPlatform = ShareSDK.getPlatform(this, QQ.NAME);
			mQQPlatform.setPlatformActionListener(this);
			mQQPlatform.share(mQQParams);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		if (mCustomProgressDialog1 != null && mCustomProgressDialog1.isShowing()) {
			mCustomProgressDialog1.dismiss();
		}
	}

	@Override
	public void onAfterShare() {
		if (mCustomProgressDialog1 != null && mCustomProgressDialog1.isShowing()) {
			mCustomProgressDialog1.dismiss();
		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		// The result is routed through UIHandler with this activity as callback, so dismissing the
		// dialog, notifying and finishing all happen in handleMessage.
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
		// Points are granted here in the callback itself, not in handleMessage.
		IntegralTask.AddIntegral(IntegralTask.SHARE, true);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The throwable itself goes in obj, because handleMessage picks the notice by its simple
		// class name.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is dismissed first for every message, whatever its code.
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		switch (msg.what) {
		case MSG_TOAST: {
			mCustomProgressDialog1.dismiss();
			finish();
		}
			break;
		case MSG_ACTION_CCALLBACK: {
			switch (msg.arg1) {
			case 1: {
				showNotification(2000, "分享成功");
				mCustomProgressDialog1.dismiss();
				finish();
			}
				break;
			case 2: {
				// Matching is by simple class name, so no SDK exception classes are imported. For
				// example, QQClientNotExistException gives the no-QQ notice, and any unknown type
				// gives the generic failure text.
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)) {
					showNotification(2000, "你没安装微信哦。");
				} else if ("GooglePlusClientNotExistException".equals(expName)) {
					showNotification(2000,
							getString(R.string.google_plus_client_inavailable));
				} else if ("QQClientNotExistException".equals(expName)) {
					showNotification(2000, "你没安装QQ哦。");
				} else {
					showNotification(2000, "分享失败");
				}
				if (mCustomProgressDialog1 != null) {
					mCustomProgressDialog1.dismiss();
				}
				finish();
			}
				break;
			case 3: {
				showNotification(2000, "分享取消");
				if (mCustomProgressDialog1 != null) {
					mCustomProgressDialog1.dismiss();
				}
				finish();
			}
				break;
			}
		}
			break;
		case MSG_CANCEL_NOTIFY: {
			// Posted by showNotification after its delay. It cancels that notification by the id
			// stored in arg1 and closes the screen.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
			if (mCustomProgressDialog1 != null) {
				mCustomProgressDialog1.dismiss();
			}
			finish();
		}
			break;
		}
		return false;
	}

	// Notifications
	@SuppressWarnings("deprecation")
	private void showNotification(long cancelTime, String text) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(NOTIFICATION_SERVICE);
			final int id = 165191050;
			// With a fixed id, each new notice cancels and replaces the previous one, so at most
			// one of these notices is shown at a time.
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
			notification.setLatestEventInfo(app, "demoapp", text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			// Every caller here passes 2000, so a MSG_CANCEL_NOTIFY is posted to remove the notice
			// two seconds later. A value of 0 or less leaves the notice until it is tapped.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		// Pausing also finishes the chooser, so it does not stay behind whatever took the
		// foreground.
		finish();
	}

}
