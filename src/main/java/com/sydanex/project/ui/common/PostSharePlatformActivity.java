/*
 * Shows a share panel for a post whose title, content and optional image arrive in the launching
 * Intent, and sends it to WeChat, WeChat Moments or QQ friends through ShareSDK, or to
 * ShareActivity for Sina. onCreate binds the rows and starts the SDK, onStart reads the extras,
 * and onClick builds per-platform parameters around a fixed lead-in sentence plus the title.
 * Results come back through the PlatformActionListener methods, which queue Messages for
 * handleMessage; that method shows a status notification, closes the dialog and finishes the
 * activity.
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

public class PostSharePlatformActivity  extends Activity
		implements View.OnClickListener, MyShareSdk.OnShareActionListener,
		PlatformActionListener, Handler.Callback {
	private RelativeLayout mQQRelativeLayout,mWeixinRelativeLayout,mWXCircleRelativeLayout,mSinaRelativeLayout;
	private Button btn_cancel;
	/**
	 * Read from the extras in onStart; the image path comes from the key vocabulayImage as
	 * spelled, and a missing extra leaves its field null.
	 */
	private String vocabularyImagePath,content,title;
	private static final int MSG_TOAST = 1;
	/**
	 * With this what code, arg1 holds the outcome: 1 complete, 2 error, 3 cancel.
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
		// One dialog instance serves every share attempt; each platform branch shows it and every
		// result path dismisses it.
		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
        // Needed before ShareSDK.getPlatform is called in onClick; stopSDK in onDestroy releases
        // it.
        ShareSDK.initSDK(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, before any click can reach onClick, so the fields always hold the
		// current Intent's extras.
		Intent intent = getIntent();
		vocabularyImagePath = intent.getStringExtra("vocabulayImage");
		content = intent.getStringExtra("content");
		title = intent.getStringExtra("title");
	}
	@Override
	public void onClick(View v) {
	    switch(v.getId())
	    {
	    case R.id.btn_cancel:
	    	finish();
	    	break;
	    case R.id.sina_share:
	    	// Sina goes through ShareActivity with type 1 plus the title and content; the image is
	    	// not forwarded, and this panel finishes straight away.
	    	Intent intent = new Intent(PostSharePlatformActivity.this,ShareActivity.class);
	    	intent.putExtra("title", title);
	    	intent.putExtra("type", 1);
	    	intent.putExtra("content", content);
	    	startActivity(intent);
	    	finish();
	    	break;
	    case R.id.weixin_share:
	    	mCustomProgressDialog1.setMessage("链接中..");
			// 启动进度条
			mCustomProgressDialog1.show();
	    	// 微信平台
		 	String name = Wechat.NAME;
			Platform plat = ShareSDK.getPlatform(this, name);
			plat.setPlatformActionListener(this);
			Wechat.ShareParams wechatParams = new Wechat.ShareParams();
	    	// The user's title is appended to a fixed lead-in sentence; no image is set, so the
	    	// link card carries only title, text and url.
	    	wechatParams.title = "我现在正使用雅思口语的朋友圈功能，我分享的内容是："+title;
	    	wechatParams.text = content;
	    	wechatParams.shareType = Wechat.SHARE_WEBPAGE;
	    	String url = "http://203.0.113.1:8006/ielts_sharelink.html";
	    	wechatParams.url = url;
			// The call returns at once; the outcome arrives later through onComplete, onError or
			// onCancel.
			plat.share(wechatParams);
			break;
	    case R.id.wxcircle_share:
	    	mCustomProgressDialog1.show();
	    	mCustomProgressDialog1.setMessage("链接中..");
	    	// 微信平台
		 	String mWechatMoments = WechatMoments.NAME;
			Platform mWechatMomentsPlant = ShareSDK.getPlatform(this, mWechatMoments);
			mWechatMomentsPlant.setPlatformActionListener(this);
			WechatMoments.ShareParams wechatMomentsParams = new WechatMoments.ShareParams();
			// Moments gets the prefixed title as both title and text; the content extra is not
			// used in this branch.
			wechatMomentsParams.title = "我现在正使用托福口语的朋友圈功能，我分享的内容是："+title;
			wechatMomentsParams.text = "我现在正使用托福口语的朋友圈功能，我分享的内容是："+title;
			wechatMomentsParams.shareType = WechatMoments.SHARE_WEBPAGE;
			String mUrl = "http://203.0.113.1:8006/ielts_sharelink.html";
			wechatMomentsParams.url = mUrl;
			mWechatMomentsPlant.share(wechatMomentsParams);
	    	break;
	    case R.id.qq_share:
	    	mCustomProgressDialog1.show();
	    	mCustomProgressDialog1.setMessage("链接中..");
	    	// 分享QQ好友
	    	QQ.ShareParams mQQParams = new QQ.ShareParams();
	    	mQQParams.text = "我现在正使用托福口语的朋友圈功能，我分享的内容是："+title;
	    	mQQParams.title = "托福口语1对1";
	    	// A non-empty local path is shared as a file; an empty string falls back to a fixed
	    	// remote imageUrl. The vocabulayImage extra must be present, even if empty, because
	    	// equals is called on the field.
	    	if (!vocabularyImagePath.equals("")) {
	    		mQQParams.imagePath = vocabularyImagePath; }
	    	else
	    		mQQParams.imageUrl = "http://203.0.113.1:8001/yashikouyu.png";
			mQQParams.titleUrl = "http://203.0.113.1:8006/ielts_sharelink.html";
			Platform mQQPlatform = ShareSDK.getPlatform(this,QQ.NAME);
			mQQPlatform.setPlatformActionListener(this);
			mQQPlatform.share(mQQParams);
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
		// Closes the dialog only when it exists and is showing, so calling it twice does nothing.
		if (mCustomProgressDialog1 != null && mCustomProgressDialog1.isShowing()) {
        	mCustomProgressDialog1.dismiss();
		}
	}
	@Override
	public void onCancel(Platform platform, int action) {
		// Cancel is encoded as arg1 3 and queued for handleMessage, which gets this activity as
		// its callback.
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
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        // Reached only on completion, after the success message has been queued; the award is made
        // for any platform.
        IntegralTask.AddIntegral(IntegralTask.SHARE, true);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        // obj carries the Throwable here so handleMessage can choose text from its class.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Closes the dialog for every message type before the branch-specific handling.
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		switch(msg.what) {
        case MSG_TOAST: {
        	mCustomProgressDialog1.dismiss();
        	finish();
        } break;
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
           // Delivered 2000 ms after a status notification is posted; cancels it by the id in
           // arg1, then closes the dialog and finishes.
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
		// false tells the delivering Handler to run its own handleMessage as well.
		return false;
	}
	
    // 在状态栏提示分享操作
    private void showNotification(long cancelTime, String text) {
        // Errors while posting the notification are printed and swallowed, so the caller still
        // finishes the activity.
        try {
            Context app = this.getApplicationContext();
            NotificationManager nm = (NotificationManager) app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A single fixed id means each new status message replaces the previous one.
            final int id = 165191050;
            nm.cancel(id);
            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.drawable.ic_launcher,
                    text, when);
            PendingIntent pi = PendingIntent.getActivity(app, 0,
                    new Intent(), 0);
            notification.setLatestEventInfo(app, "cyvatix", text, pi);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            // Only a positive delay schedules removal; all callers here pass 2000.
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
		// Pausing for any reason closes the dialog and ends this activity.
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		finish();
	}

}
