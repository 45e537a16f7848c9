/*
 * Lets the user review and post a practice share to Sina Weibo through ShareSDK. onStart reads the
 * content, title, image path and type extras from the launching intent. Tapping sendShare shows a
 * progress dialog, builds the post text from type and the title, optionally attaches the image,
 * and hands the post to the Weibo platform with this activity as listener. ShareSDK then reports
 * back through onComplete, onError or onCancel; the first two dismiss the dialog and finish. The
 * network listener methods are empty.
 */
package com.sydanex.project.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.utils.NotifyUtil;

import java.util.HashMap;

public class ShareActivity extends BaseActivity implements  NetworkDataAccessApi.NetworkDataAccessListner,PlatformActionListener{
    /**
     * Starts true whatever the checkbox's initial state, so the image is attached until the user
     * unchecks the box; the listener below keeps it in step after that.
     */
    public boolean isShowImage=true;
	private CustomProgressDialog1 mCustomProgressDialog1;
	protected NetworkDataAccessApi mNetworkDataAccessApi;
	private TextView theme;
	public TextView sendShare;
	public EditText mShareText;
	private RelativeLayout menuleft;
	private TextView title,menuleft_text;
	private CheckBox mCheckBox;
	private String content,imagePath;
	/**
	 * Read from the "type" extra with default 0; 1 selects the circle-feature share text, and any
	 * other value selects the practice-question text.
	 */
	private int type = 0;
	private String practiseTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharepopupwindow);
		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		title = (TextView) findViewById(R.id.topbar_center_title);
		title.setText("新浪分享");
		mShareText = (EditText)findViewById(R.id.shareContent);
		menuleft=(RelativeLayout) findViewById(R.id.menu_left);
		menuleft.setVisibility(View.VISIBLE);
		menuleft.setOnClickListener(this);
		menuleft_text=(TextView) findViewById(R.id.menu_left_text);
		theme = (TextView)findViewById(R.id.theme);
		
		sendShare = (TextView)findViewById(R.id.sendShare);
		sendShare.setOnClickListener(this);
		mCheckBox = (CheckBox)findViewById(R.id.isshowimg);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isShowImage = true;
				} else {
					isShowImage = false;
				}
				
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Extras are read again each time the activity starts; a missing "type" leaves 0, and
		// SharePlatformActivity never sends one.
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		type = intent.getIntExtra("type", 0);
		imagePath = intent.getStringExtra("image");
		practiseTitle = intent.getStringExtra("title");
		menuleft_text.setText("练习");
		theme.setText(content);
	}

	@Override
	protected void showToast(Context context, String error, int duration) {
		super.showToast(context, error, duration);
	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
	}
	
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.sendShare:
			mCustomProgressDialog1.show();
			mCustomProgressDialog1.setMessage("分享中");
			// The SDK is initialized with the application context before getPlatform is called,
			// and it is stopped again in onDestroy.
			ShareSDK.initSDK(MyApplication.mApplicationContext);
			Platform.ShareParams mSinaWeiboParams = new SinaWeibo.ShareParams();
			// Both texts embed practiseTitle; if the "title" extra was absent, string
			// concatenation inserts the word "null".
			if(type == 1){
			mSinaWeiboParams.text = "我现在正使用托福口语的朋友圈功能，我分享的内容是:"+practiseTitle+"。真题预测，智能纠音，外教点评，快来一起学习吧！"+"下载地址   http://t.cn/RPwL50c";
			}else{
				mSinaWeiboParams.text = "我正在使用#托福口语#应用练习口语，现在练习的真题是："+practiseTitle+"。真题预测，智能纠音，外教点评，快来一起学习吧！"+"下载地址   http://t.cn/RPwL50c";
			}
			// With the box unchecked or no "image" extra, the post goes out as text only.
			if (isShowImage && 	imagePath != null) {
				mSinaWeiboParams.imagePath = imagePath;// 这里要判断下分享的图片有没有存在 否则微博分享会报错
			}
			
			Platform mWeiboPlatform = ShareSDK.getPlatform (this,SinaWeibo.NAME);  
			// Registers this activity so ShareSDK reports the result through onComplete, onError
			// or onCancel below.
			mWeiboPlatform.setPlatformActionListener (this);
			mWeiboPlatform.SSOSetting(true);
			mWeiboPlatform.share(mSinaWeiboParams);
			break;

		case R.id.menu_left:
			// Closes with a slide-to-the-right transition; onBackPressed uses the same animation
			// pair.
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void ReceiveDataComplete(Object object) {
		
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
	
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		
	}

	@Override
	public void ReceiveDataCancelled(Object object) {
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed here so it never outlives the visible window. onCancel
		// leaves it showing until this point.
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back leaves with the same slide animation as the menu_left button.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		// Success records a share with IntegralTask, posts a "share succeeded" notification, then
		// dismisses the dialog and closes the screen.
		IntegralTask.AddIntegral(IntegralTask.SHARE, true);
		NotifyUtil.getInstance().showNotification("分享成功");
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		finish();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Failure posts a "share failed" notification and closes the screen the same way; the
		// Throwable is not inspected.
		NotifyUtil.getInstance().showNotification("分享失败");
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		finish();
	}
}
