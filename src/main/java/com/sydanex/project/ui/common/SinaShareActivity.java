/*
 * Shows a screen that posts a piece of text, and optionally an image file, to Sina Weibo through
 * ShareSDK. onCreate wires the views and listeners, onStart reads the text and image path from the
 * launching intent and shows the text, and a tap on sendShare builds the share parameters and
 * hands them to the Weibo platform. The result arrives in the PlatformActionListener callbacks,
 * which close the progress dialog and, on success, award points and close the screen. The checkbox
 * state, kept in isShowImage, decides at send time whether the image path is attached.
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

public class SinaShareActivity extends BaseActivity implements NetworkDataAccessApi.NetworkDataAccessListner, PlatformActionListener {

	private RelativeLayout menuleft;
	private TextView menuleft_text;
	private TextView title;
	protected NetworkDataAccessApi mNetworkDataAccessApi;
	private CustomProgressDialog1 mCustomProgressDialog1;
	private TextView theme;
	public TextView sendShare;
	private String content;
	private CheckBox mCheckBox;
	public EditText mShareText;
	private String imagePath;
	/**
	 * Starts as true, so the image is attached unless the checkbox is switched off; it is read
	 * only when sendShare is tapped.
	 */
	public boolean isShowImage = true ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharepopupwindow);

		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);

		title = (TextView) findViewById(R.id.topbar_center_title);
		title.setText("新浪分享");

		// mShareText is looked up, but the text that is sent comes from the content extra, not
		// from this field.
		mShareText = (EditText) findViewById(R.id.shareContent);// 分享内容

		menuleft = (RelativeLayout) findViewById(R.id.menu_left);
		menuleft.setVisibility(View.VISIBLE);
		menuleft.setOnClickListener(this);
		menuleft_text = (TextView) findViewById(R.id.menu_left_text);
		theme = (TextView) findViewById(R.id.theme);

		sendShare = (TextView) findViewById(R.id.sendShare);
		sendShare.setOnClickListener(this);
		mCheckBox = (CheckBox) findViewById(R.id.isshowimg);
		
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1)
				{
					isShowImage = true ;
				}else {
					isShowImage = false ;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// Read in onStart rather than onCreate, so both extras are read again each time the screen
		// becomes visible; a missing extra leaves the field null, and theme then shows no text.
		content = intent.getStringExtra("content");
		imagePath = intent.getStringExtra("image");
		menuleft_text.setText("练习");
		theme.setText(content);
	}

	protected void showToast(Context context, String str, int flag) {
		super.showToast(context, str, flag);
	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.menu_left:// 左上角返回按钮
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.sendShare:
			// The progress dialog is shown before the share call. It is closed in onComplete or
			// onError, or in onPause when the screen is left.
			mCustomProgressDialog1.show();
			mCustomProgressDialog1.setMessage("分享中");
			// The SDK is set up with the application context on every send tap; onDestroy is where
			// it is stopped.
			ShareSDK.initSDK(MyApplication.mApplicationContext);
			Platform.ShareParams mSinaWeiboParams = new SinaWeibo.ShareParams();
			mSinaWeiboParams.text = content;

			// Example: with the box unchecked, only the text goes into the params and imagePath is
			// left unset.
			if (isShowImage) {
				mSinaWeiboParams.imagePath = imagePath;
			}

			Platform mWeiboPlatform = ShareSDK.getPlatform(this,
					SinaWeibo.NAME);
			// This activity is set as the listener so that the result of this share comes back to
			// onComplete or onError.
			mWeiboPlatform.setPlatformActionListener(this);
			mWeiboPlatform.SSOSetting(true);
			mWeiboPlatform.share(mSinaWeiboParams);
			break;

		default:
			break;
		}
	}

	@Override
	public void ReceiveDataComplete(Object jsonObject) {

	}

	@Override
	public void ReceiveDataOverTime(Object jsonObject) {

	}

	@Override
	public void ReceiveDataNetError(Object jsonObject) {

	}

	@Override
	public void ReceiveDataServerError(Object jsonObject) {

	}

	@Override
	public void ReceiveDataCancelled(Object jsonObject) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the dialog whenever the screen loses the foreground, so it does not stay up after
		// the user leaves.
		if (null != mCustomProgressDialog1) {
			mCustomProgressDialog1.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	/**
	 * Uses the same slide-out animation as the top-left back button.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	};

	@Override
	public void onCancel(Platform arg0, int arg1) {}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// On success the points are awarded, the user is notified, the dialog is closed and the
		// screen finishes.
		IntegralTask.AddIntegral(IntegralTask.SHARE, true);// 积分
		NotifyUtil.getInstance().showNotification("分享成功");
		if (null != mCustomProgressDialog1) {
			mCustomProgressDialog1.dismiss();
		}
		this.finish();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// On failure the screen stays open, so the user can tap send again.
		NotifyUtil.getInstance().showNotification("分享失败");
		if (null != mCustomProgressDialog1) {
			mCustomProgressDialog1.dismiss();
		}
	}
}
