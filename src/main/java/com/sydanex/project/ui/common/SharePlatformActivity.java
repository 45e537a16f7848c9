/*
 * Presents a share menu for a practice item and dispatches to one of four targets. The Sina Weibo
 * choice forwards title, image path and content to ShareActivity and closes. The WeChat friend,
 * WeChat Moments and QQ choices build ShareSDK parameters here and share with this activity as the
 * PlatformActionListener. Each ShareSDK callback packs its outcome into a message that UIHandler
 * delivers to handleMessage, which for each outcome shows a status-bar notification, dismisses the
 * progress dialog and finishes. showNotification also schedules a delayed message that later
 * clears that notification.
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

public class SharePlatformActivity extends Activity implements View.OnClickListener,
		MyShareSdk.OnShareActionListener, PlatformActionListener, Handler.Callback{
	private RelativeLayout mQQRelativeLayout,mWeixinRelativeLayout,mWXCircleRelativeLayout,mSinaRelativeLayout;
	private CustomProgressDialog1 mCustomProgressDialog1;
	/**
	 * Read from the "vocabulayImage", "content" and "title" extras in onStart, which runs before
	 * any click can reach onClick.
	 */
	private String content,vocabularyImagePath,title;// 分享的内容
	private Button btn_cancel;
	/**
	 * Message codes for handleMessage; MSG_ACTION_CCALLBACK carries the outcome in arg1 (1
	 * success, 2 error, 3 cancel) and the platform action in arg2.
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareplatform);
		mQQRelativeLayout = (RelativeLayout)findViewById(R.id.qq_share);
		mQQRelativeLayout.setOnClickListener(this);
		mWeixinRelativeLayout = (RelativeLayout)findViewById(R.id.weixin_share);
		mWeixinRelativeLayout.setOnClickListener(this);
		mWXCircleRelativeLayout = (RelativeLayout)findViewById(R.id.wxcircle_share);
		mWXCircleRelativeLayout.setOnClickListener(this);
		mSinaRelativeLayout = (RelativeLayout)findViewById(R.id.sina_share);
		mSinaRelativeLayout.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
		// Initialized before any getPlatform call in onClick and stopped again in onDestroy.
		ShareSDK.initSDK(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		vocabularyImagePath=intent.getStringExtra("vocabulayImage");
		content = intent.getStringExtra("content");
		title = intent.getStringExtra("title");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.sina_share:
			// Weibo is posted from a separate editing screen, so this one only passes its extras
			// on and closes.
			Intent intent = new Intent(SharePlatformActivity.this, ShareActivity.class);
			intent.putExtra("title", this.title);
			intent.putExtra("image", this.vocabularyImagePath);
			intent.putExtra("content",this.content);
			startActivity(intent);
			finish();
			break;
		case R.id.weixin_share:
			mCustomProgressDialog1.setMessage("链接中..");
			mCustomProgressDialog1.show();
			// 分享给微信好友
			String name = Wechat.NAME;
			Platform plat = ShareSDK.getPlatform(SharePlatformActivity.this, name);
			plat.setPlatformActionListener(this);
			Wechat.ShareParams sp = new Wechat.ShareParams();
			// The title must contain a hyphen: the question name is the title up to its last
			// hyphen, e.g. "TPO 12-3" gives "TPO 12", while a title with no hyphen makes
			// lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
			sp.title = "我正在使用#托福口语#应用练习口语，现在练习的真题是："+title.substring(0, title.lastIndexOf("-")) + "。真题预测，智能纠音，外教点评，快来一起学习吧！";
			sp.text = content;
			sp.shareType = 4;
			sp.url = "http://203.0.113.10:8006/ielts_sharelink.html";
			sp.imagePath = vocabularyImagePath;//发送图片 需要一个本地url地址
			plat.share(sp);
			
			break;
		case R.id.wxcircle_share:
			// 分享到朋友圈
			mCustomProgressDialog1.show();
			mCustomProgressDialog1.setMessage("链接中..");
			String mWechatMoments2 = WechatMoments.NAME;
			Platform mWechatMomentsPlant2 = ShareSDK.getPlatform(SharePlatformActivity.this, mWechatMoments2);
			mWechatMomentsPlant2.setPlatformActionListener(this);
			WechatMoments.ShareParams sp2= new WechatMoments.ShareParams();
			sp2.title = "我正在使用#托福口语#应用练习口语，现在练习的真题是："+title.substring(0, title.lastIndexOf("-")) + "。真题预测，智能纠音，外教点评，快来一起学习吧！";
			// Moments gets the fixed sentence as its text instead of content, and the same hyphen
			// rule applies to the title.
			sp2.text = "我正在使用#托福口语#应用练习口语，现在练习的真题是："+title.substring(0, title.lastIndexOf("-")) + "。真题预测，智能纠音，外教点评，快来一起学习吧！";
			sp2.shareType = 4;
			sp2.url = "http://203.0.113.10:8006/ielts_sharelink.html";
			sp2.imagePath = vocabularyImagePath;//发送图片 需要一个本地url地址
			mWechatMomentsPlant2.share(sp2);
			break;
		case R.id.qq_share:
			// 初始化qq分享的发送
			mCustomProgressDialog1.show();
			mCustomProgressDialog1.setMessage("链接中..");
			QQ.ShareParams mQQParams = new QQ.ShareParams();
			
			mQQParams.text = "我正在使用#托福口语#应用练习口语，现在练习的真题是："+title.substring(0, title.lastIndexOf("-")) + "。真题预测，智能纠音，外教点评，快来一起学习吧！";
			// QQ takes the link through titleUrl and a fixed title, and no shareType is set.
			mQQParams.title = "托福口语1对1";
			mQQParams.imagePath = vocabularyImagePath;
			mQQParams.titleUrl = "http://203.0.113.10:8006/ielts_sharelink.html";
			Platform mQQPlatform = ShareSDK.getPlatform(this, QQ.NAME);  
			mQQPlatform.setPlatformActionListener (this);
			mQQPlatform.share(mQQParams);
			break;
			
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		ShareSDK.stopSDK(this);
		// The SDK is stopped first, then a dialog that is still visible is dismissed so it does
		// not outlive the activity.
		if(mCustomProgressDialog1 != null && mCustomProgressDialog1.isShowing())
		{
			mCustomProgressDialog1.dismiss();
		}
	}
	
	@Override
	public void onAfterShare() {
		if(mCustomProgressDialog1 != null && mCustomProgressDialog1.isShowing())
		{
			mCustomProgressDialog1.dismiss();
		}
		
	}
	@Override
	public void onCancel(Platform platform, int action) {
		// The SDK callbacks do no UI work themselves; each builds a MSG_ACTION_CCALLBACK message
		// that UIHandler passes to handleMessage on this object.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		// The share is recorded with IntegralTask only on success, after the UI message has been
		// queued.
		IntegralTask.AddIntegral(IntegralTask.SHARE, true);
		
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// Unlike success and cancel, obj holds the Throwable, which handleMessage case 2 casts
		// back to choose the notification text.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		// Runs for every message code before the switch, so the dialog is gone whichever branch
		// follows.
		if(mCustomProgressDialog1 != null)
		{
			mCustomProgressDialog1.dismiss();
		}
		
		switch(msg.what) {
			case MSG_TOAST: {
				String text = String.valueOf(msg.obj);
				mCustomProgressDialog1.dismiss();
				finish();
			}break;
			case MSG_ACTION_CCALLBACK: {
				switch (msg.arg1) {
					case 1: {
						// 成功, 显示成功的提示
						showNotification(2000, "分享成功");
						mCustomProgressDialog1.dismiss();
						finish();
					}break;
					case 2: {
						// 失败, 根据异常类型给出提示
						Throwable t = (Throwable) msg.obj;
						// Exceptions are matched by their simple class name as a string; a missing
						// WeChat client and unsupported Moments both map to the
						// WeChat-not-installed text, and any unmatched name gets the generic
						// failure text.
						String expName = t.getClass().getSimpleName();
						
						if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)) {
							showNotification(2000, "你没安装微信哦。");
						}
						else if ("GooglePlusClientNotExistException".equals(expName)) {
							showNotification(2000, getString(R.string.google_plus_client_inavailable));
						}
						else if ("QQClientNotExistException".equals(expName)) {
							showNotification(2000, "你没安装QQ哦。");
						}
						else {
							showNotification(2000, "分享失败");
						}
						if(mCustomProgressDialog1 != null)
						{
							mCustomProgressDialog1.dismiss();
						}
						finish();
					}break;
					case 3: {
						// 取消, 显示取消的提示
						showNotification(2000, "分享取消");
						if(mCustomProgressDialog1 != null)
						{
							mCustomProgressDialog1.dismiss();
						}
						finish();
					}break;
				}
			}break;
			case MSG_CANCEL_NOTIFY: {
					// Sent by showNotification after cancelTime milliseconds; arg1 carries the
					// notification id to remove.
					NotificationManager nm = (NotificationManager) msg.obj;
					if (nm != null) {
						nm.cancel(msg.arg1);
					}
					if(mCustomProgressDialog1 != null)
					{
						mCustomProgressDialog1.dismiss();
					}
					finish();
					
				
			}break;
		}
		return false;
	}
	
	// 在状态栏提示分享操作
	private void showNotification(long cancelTime, String text) 
	{
		// Cancelling the fixed id before posting keeps at most one share notice visible, and a
		// positive cancelTime (every caller here passes 2000 ms) schedules MSG_CANCEL_NOTIFY to
		// clear it. Any exception is printed and otherwise ignored.
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app.getSystemService("notification");
			final int id = 165191050;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
			notification.setLatestEventInfo(app, "sampleapp", text, pi);
			// FLAG_AUTO_CANCEL removes the notice when it is tapped; the pending intent wraps an
			// empty Intent.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);
			
			

			if(cancelTime > 0) 
			{
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Any pause, such as another app coming to the front, dismisses the dialog and ends this
		// activity.
		if(mCustomProgressDialog1 != null)
		{
			mCustomProgressDialog1.dismiss();
		}
		finish();
	}
}
