/*
 * Shows a share panel for content passed in the launching Intent and sends it to WeChat, WeChat
 * Moments or QZone through ShareSDK, or hands it to SinaShareActivity. onCreate wires the rows and
 * starts the SDK, onStart reads the extras, and onClick builds platform parameters and calls share
 * with this activity as the listener. The ShareSDK callbacks do no UI work themselves: each wraps
 * its outcome in a Message that handleMessage reads, where a status notification is shown and the
 * activity finishes. The progress dialog is shown on each platform click and dismissed on every
 * exit path.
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
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sydanex.project.R;
import com.sydanex.project.shareSdk.MyShareSdk;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.customView.CustomProgressDialog1;

import java.util.HashMap;

public class NewSharePlatformActivity  extends Activity
		implements View.OnClickListener, MyShareSdk.OnShareActionListener,
		PlatformActionListener, Handler.Callback {
	private RelativeLayout mQQRelativeLayout,mWeixinRelativeLayout,mWXCircleRelativeLayout,mSinaRelativeLayout;
	private Button btn_cancel;
	/**
	 * Filled from Intent extras in onStart; a missing extra leaves its field null, and that null
	 * is passed on to the share parameters as is.
	 */
	private String imagePath,content,title,titleUrl;
	private static final int MSG_TOAST = 1;
	/**
	 * For this what code, arg1 carries the outcome of a share: 1 complete, 2 error, 3 cancel.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private CustomProgressDialog1 mCustomProgressDialog1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareplatform);
		mQQRelativeLayout = (RelativeLayout)this.findViewById(R.id.qq_share);
		mQQRelativeLayout.setOnClickListener(this);
		mWeixinRelativeLayout = (RelativeLayout)this.findViewById(R.id.weixin_share);
		mWeixinRelativeLayout.setOnClickListener(this);
		mWXCircleRelativeLayout = (RelativeLayout)this.findViewById(R.id.wxcircle_share);
		mWXCircleRelativeLayout.setOnClickListener(this);
		mSinaRelativeLayout =  (RelativeLayout)this.findViewById(R.id.sina_share);
		mSinaRelativeLayout.setOnClickListener(this);
		btn_cancel = (Button)this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		// Created once and reused for every share attempt; each platform branch of onClick shows
		// it, and the callbacks, onPause and onDestroy dismiss it.
		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
        // Must run before any ShareSDK.getPlatform call in onClick; onDestroy pairs it with
        // stopSDK.
        ShareSDK.initSDK(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Read in onStart rather than onCreate, so the fields are refreshed each time the activity
		// becomes visible, and always before the user can click a row.
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imagePath");
		content = intent.getStringExtra("content");
		title = intent.getStringExtra("title");
		titleUrl = intent.getStringExtra("titleUrl");
	}
	@Override
	public void onClick(View v) {
	    switch(v.getId())
	    {
	    case R.id.btn_cancel:
	    	finish();
	    	break;
	    case R.id.sina_share:
	    	// Sina sharing is done by a separate activity: only the image path (under key image)
	    	// and the content are forwarded, and this panel finishes at once so back does not
	    	// return to it.
	    	Intent intent = new Intent(NewSharePlatformActivity.this,SinaShareActivity.class);
	    	intent.putExtra("image", imagePath);
	    	intent.putExtra("content", content);
	    	startActivity(intent);
	    	finish();
	    	break;
	    case R.id.weixin_share:
	    	// The dialog stays up until a callback result, onAfterShare, onPause or onDestroy
	    	// dismisses it.
	    	mCustomProgressDialog1.setMessage("链接中..");
			// 启动进度条
			mCustomProgressDialog1.show();
	    	// 微信平台
		 	String name = Wechat.NAME;
			Platform plat = ShareSDK.getPlatform(this, name);
			plat.setPlatformActionListener(this);
			Wechat.ShareParams wechatParams = new Wechat.ShareParams();
	    	wechatParams.title = title;
	    	wechatParams.text = content;
	    	// SHARE_WEBPAGE makes the share a link card: title and text describe the fixed url,
	    	// and imagePath supplies the picture.
	    	wechatParams.shareType = Wechat.SHARE_WEBPAGE;
	    	String url = "http://203.0.113.1:8004/index.html";
	    	wechatParams.url = url;
	    	wechatParams.imagePath = imagePath;
			// share returns before the result is known; the outcome arrives later through
			// onComplete, onError or onCancel on this listener.
			plat.share(wechatParams);
			break;
	    case R.id.wxcircle_share:
	    	mCustomProgressDialog1.show();
	    	mCustomProgressDialog1.setMessage("链接中..");
	    	// 微信平台
		 	String mWechatMoments = WechatMoments.NAME;
			Platform mWechatMomentsPlant = ShareSDK.getPlatform(this, mWechatMoments);
			mWechatMomentsPlant.setPlatformActionListener(this);
			// Same steps as the WeChat branch, but against the Moments platform, so the link card
			// goes to the user's timeline.
			WechatMoments.ShareParams wechatMomentsParams = new WechatMoments.ShareParams();
			wechatMomentsParams.title = title;
			wechatMomentsParams.text = content;
			wechatMomentsParams.shareType = WechatMoments.SHARE_WEBPAGE;
			String mUrl = "http://203.0.113.1:8004/index.html";
			wechatMomentsParams.url = mUrl;
			wechatMomentsParams.imagePath = imagePath;
			mWechatMomentsPlant.share(wechatMomentsParams);
	    	break;
	    case R.id.qq_share:
	    	mCustomProgressDialog1.show();
	    	mCustomProgressDialog1.setMessage("链接中..");
	    	   // 使用QZone平台分享
            QZone.ShareParams qzoneParams = new QZone.ShareParams();
            qzoneParams.title = "测试分享的标题";
            qzoneParams.titleUrl = "http://sharesdk.cn";
            qzoneParams.text = "测试分享的文本";
            qzoneParams.imageUrl = "http://s0.hao123img.com/res/img/logo/logonew.png";
            qzoneParams.site = "fffffffffffff";
            qzoneParams.siteUrl = "iiiiiiiiiiiiiii";
            Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
            qzone.setPlatformActionListener(this);
			qzone.share(qzoneParams);
	    	break;
	    }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 结束和一键分享相关的服务[必要]
        ShareSDK.stopSDK(this);
        if (mCustomProgressDialog1 != null && mCustomProgressDialog1.isShowing()) {
        	mCustomProgressDialog1.dismiss();
		}
	}

	@Override
	public void onAfterShare() {
		// Dismisses only when the dialog exists and is showing, so a repeated call does nothing.
		if (mCustomProgressDialog1 != null && mCustomProgressDialog1.isShowing()) {
        	mCustomProgressDialog1.dismiss();
		}
	}
	@Override
	public void onCancel(Platform platform, int action) {
		// Cancel becomes arg1 3, with the platform in obj and the action in arg2. Passing this as
		// the callback routes the message into handleMessage instead of acting inside the SDK
		// callback.
		Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
		Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        // arg1 1 marks success; points are then awarded for any platform and action that
        // completes.
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        // Points are added here on success.
        IntegralTask.AddIntegral(IntegralTask.SHARE, true);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        // Here obj is the Throwable, not the Platform: case 2 of handleMessage reads its class
        // name to pick the message text.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed up front for every message, so all branches below leave the dialog closed even
		// where they dismiss it again.
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		switch(msg.what) {
        case MSG_TOAST: {
        	String text = String.valueOf(msg.obj);
        	mCustomProgressDialog1.dismiss();
        	finish();
        } break;
        // Each of the three outcomes shows a notification that is removed after 2000 ms and
        // finishes the activity.
        case MSG_ACTION_CCALLBACK: {
           switch(msg.arg1) {
           case 1: {
        	   // 成功
        	   showNotification(2000, "分享成功");
        	   mCustomProgressDialog1.dismiss();
        	   finish();
           } break;
           case 2: {

        	   // 失败
        	   String expName = msg.obj.getClass().getSimpleName();
        	   if ("WechatClientNotExistException".equals(expName)
        			   || "WechatTimelineNotSupportedException".equals(expName)) {
        		   showNotification(2000, "你没安装微信哦。");
        	   } else if ("GooglePlusClientNotExistException".equals(expName)) {
        		   showNotification(2000, getString(R.string.google_plus_client_inavailable));
        	   } else if ("QQClientNotExistException".equals(expName)) {
        		   showNotification(2000, "你没安装QQ哦。");
        	   } else {
        		   showNotification(2000, "分享失败");
        	   }
        	   if (mCustomProgressDialog1 != null) {
				   mCustomProgressDialog1.dismiss();
			   }
			   finish();
           } break;
           case 3: {
               showNotification(2000, "分享取消");
               if (mCustomProgressDialog1 != null) {
				   mCustomProgressDialog1.dismiss();
			   }
			   finish();
           } break;
           }
        } break;
        case MSG_CANCEL_NOTIFY: {
           // Posted by showNotification after its delay: obj is the NotificationManager and arg1
           // the notification id. Example: a success at time t shows the notification, and at t +
           // 2000 ms it is cancelled here.
           NotificationManager nm = (NotificationManager) msg.obj;
           if(nm != null) {
              nm.cancel(msg.arg1);
           }
           if (mCustomProgressDialog1 != null) {
			   mCustomProgressDialog1.dismiss();
		   }
		   finish();
        } break;
        }
		// Returning false lets the delivering Handler still run its own handleMessage, per the
		// Handler.Callback contract.
		return false;
	}
	
    // 在状态栏提示分享操作
    private void showNotification(long cancelTime, String text) {
        // Any failure while building or posting the notification is only printed, so handleMessage
        // still goes on to finish the activity.
        try {
            Context app = this.getApplicationContext();
            NotificationManager nm = (NotificationManager) app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // One fixed id is used for every status message, so cancelling it first replaces any
            // earlier one instead of stacking them.
            final int id = 165191050;
            nm.cancel(id);
            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.drawable.ic_launcher,
                    text, when);
            PendingIntent pi = PendingIntent.getActivity(app, 0,
                    new Intent(), 0);
            notification.setLatestEventInfo(app, "cyvatix", text, pi);
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            // A cancelTime of zero or less leaves the notification up until the user clears it;
            // every caller here passes 2000.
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
		// Any pause, including leaving this screen for another app, dismisses the dialog and
		// finishes the activity.
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		finish();
	}
}
