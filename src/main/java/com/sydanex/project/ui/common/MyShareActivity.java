/*
 * Lets the user send a share to Sina Weibo through ShareSDK. onStart takes the text and an
 * optional image path from the intent. The send button shows a progress dialog, builds Weibo share
 * parameters and shares, with this activity as the platform listener. Success awards share points,
 * posts a notification and closes the screen. Failure posts a notification and closes the screen
 * too. The checkbox decides whether the image goes along.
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

public class MyShareActivity extends BaseActivity implements
		NetworkDataAccessApi.NetworkDataAccessListner, PlatformActionListener {

	public EditText mShareText;
	private CheckBox mCheckBox;
	/**
	 * Mirrors the image checkbox. It starts true, so the image is attached unless the user
	 * unchecks the box.
	 */
	public boolean isShowImage = true;
	public TextView sendShare;
	private int type = 0;
	private String content;
	private String practiseTitle;
	private RelativeLayout menuleft;
	private TextView menuleft_text;
	private TextView theme;
	private TextView title;

	protected NetworkDataAccessApi mNetworkDataAccessApi;
	private CustomProgressDialog1 mCustomProgressDialog1;
	/**
	 * Local path of the image to attach, or null when the caller passed none. It is read from the
	 * intent in onStart.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sharepopupwindow);
		// Created once here and reused for every send tap.
		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);

		title = (TextView) findViewById(R.id.topbar_center_title);
		title.setText("新浪分享");
		mShareText = (EditText) findViewById(R.id.shareContent);

		menuleft = (RelativeLayout) findViewById(R.id.menu_left);
		menuleft.setVisibility(View.VISIBLE);
		menuleft.setOnClickListener(this);

		menuleft_text = (TextView) findViewById(R.id.menu_left_text);

		theme = (TextView) findViewById(R.id.theme);

		sendShare = (TextView) findViewById(R.id.sendShare);
		sendShare.setOnClickListener(this);

		mCheckBox = (CheckBox) findViewById(R.id.isshowimg);
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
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
		Intent intent = getIntent();
		// The extras are read again on every onStart, so returning to the screen resets the theme
		// text to the incoming content.
		content = intent.getStringExtra("content");
		
		imagePath = intent.getStringExtra("imagePath");
		menuleft_text.setText("练习");
		theme.setText(content);
	}

	@Override
	protected void showToast(Context context, String textContent, int duratime) {
		super.showToast(context, textContent, duratime);
	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sendShare:
			// The dialog stays up until onComplete, onError or onPause dismisses it. onCancel
			// leaves it as it is.
			mCustomProgressDialog1.show();
			mCustomProgressDialog1.setMessage("分享中");
			// The SDK is initialised with the application context on each send and stopped in
			// onDestroy.
			ShareSDK.initSDK(MyApplication.mApplicationContext);
			Platform.ShareParams mSinaWeiboParams = new SinaWeibo.ShareParams();
			mSinaWeiboParams.text = content;
			// The image is attached only when the box is checked and a path exists. Otherwise a
			// text-only post is sent.
			if (isShowImage) {
				if (imagePath != null) {
				mSinaWeiboParams.imagePath = imagePath;
				}
			}
			Platform mWeiboPlatform = ShareSDK
					.getPlatform(this, SinaWeibo.NAME);
			mWeiboPlatform.setPlatformActionListener(this);
			mWeiboPlatform.SSOSetting(true);
			mWeiboPlatform.share(mSinaWeiboParams);
			// Points are awarded in onComplete, once the share has succeeded.
			break;

		case R.id.menu_left:
			finish();
			// Closes with the same slide animation that onBackPressed uses.
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}

	@Override
	public void ReceiveDataComplete(Object caller) {

	}

	@Override
	public void ReceiveDataOverTime(Object caller) {
	}

	@Override
	public void ReceiveDataNetError(Object caller) {

	}

	@Override
	public void ReceiveDataServerError(Object caller) {

	}

	@Override
	public void ReceiveDataCancelled(Object caller) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed whenever the screen is paused, even if the share has not reported a result
		// yet.
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the initSDK call made when sharing. It runs even if no share was ever sent.
		ShareSDK.stopSDK(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Same slide animation as the back arrow in the top bar.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onCancel(Platform platform, int action) {

	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Closes this screen, as onError does.
		IntegralTask.AddIntegral(IntegralTask.SHARE, true);
		NotifyUtil.getInstance().showNotification("分享成功");
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// No points are awarded on failure. The notification is the only signal the user gets.
		NotifyUtil.getInstance().showNotification("分享失败");
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		finish();
	}
}
