/*
 * Settings hub with rows that open FeedBackActivity and AboutActivity, plus a logout row whose
 * label and clickability follow UserInfo's current Id. onResume calls init(), which runs after the
 * listeners are attached in onCreate, so it overrides the logout listener on every return to the
 * screen. Confirming logout removes the stored third-party authorization for the saved login type,
 * calls MyShareSdk.quit, clears UserInfo and re-runs init() so the row shows the logged-out state.
 * ShareSDK is initialised in onCreate and stopped in onDestroy.
 */
package com.sydanex.project.ui.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.shareSdk.MyShareSdk;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.utils.SystemUtil;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity implements MyTopBar.OnMyTopBarListener {

	private RelativeLayout aboutus;
	private RelativeLayout feedback;
	private RelativeLayout logout;
	private TextView logout_text;
	private TextView version_name;
	private MyTopBar mMyTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		aboutus = (RelativeLayout) findViewById(R.id.btn_about_us);
		feedback = (RelativeLayout) findViewById(R.id.btn_feedback);
		logout = (RelativeLayout) findViewById(R.id.btn_logout);
		logout_text = (TextView) findViewById(R.id.logout_text);
		mMyTopBar = (MyTopBar) findViewById(R.id.setting_topbar);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setLeftText("我");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setCenterTitle("设置");
		version_name = (TextView) findViewById(R.id.version_name);
		version_name.setText(SystemUtil.getVersion(this));
		// This attaches a listener to the logout row unconditionally; init() in onResume then
		// keeps it or removes it depending on the login state.
		setAllListener();
		// Paired with ShareSDK.stopSDK in onDestroy, so the SDK stays active for the platform
		// objects built in the logout handler.
		ShareSDK.initSDK(getApplicationContext());
	}

	// 是否登录
	private void init() {
		// Id -1 means nobody is logged in. The logout row then shows a label and ignores clicks.
		int userId = UserInfo.getIns().Id;
		if (userId != -1) {
			logout_text.setText("退出当前账号");
			logout.setOnClickListener(this);
		} else {
			logout_text.setText("未登录");
			logout.setOnClickListener(null);
		}
	}

	// Click事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.btn_about_us:
			startActivity(new Intent(this, AboutActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.btn_logout:
			// show() comes before setContentView because AlertDialog installs its own content when
			// shown, so the custom mydialog layout has to replace it afterwards.
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			Window window = dlg.getWindow();
			// 设置窗口的内容页面,mydialog.xml文件中定义view内容
			window.setContentView(R.layout.mydialog);
			TextView title = (TextView) window.findViewById(R.id.dialogTitle);
			title.setText("退出");

			TextView text = (TextView) window.findViewById(R.id.dialogText);
			text.setText("确认要退出吗?");
			// 为按钮绑定事件
			TextView btn_ok = (TextView) window.findViewById(R.id.dialogLeftBtn);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Mode 0 is Context.MODE_PRIVATE; "Type" records which platform the user
					// logged in with, defaulting to "".
					SharedPreferences setPreferences = getSharedPreferences(
							"UserInfo", 0);
					// 取消应用授权
					String type = setPreferences.getString("Type", "");
					if (type != "") {
						// Each recognised type removes that platform's stored authorization; any
						// other value skips all three and goes straight to quit().
						if (type.equals("SinaWeibo")) {
							SinaWeibo sina = new SinaWeibo(SettingActivity.this);
							sina.removeAccount();
						}
						if (type.equals("QZone")) {
							QZone qq = new QZone(SettingActivity.this);
							qq.removeAccount();
						}
						if (type.equals("Renren")) {
							Renren rr = new Renren(SettingActivity.this);
							rr.removeAccount();
						}
					}
					MyShareSdk mMyShareSdk = new MyShareSdk(SettingActivity.this);
					// quit() receives the type even when it is the "" default.
					mMyShareSdk.quit(type);
					UserInfo.getIns().clearUserInfo(SettingActivity.this);
					dlg.dismiss();
					// init() re-reads UserInfo's Id after clearing, so the row's label and click
					// handling match the new state without leaving the screen.
					init();
				}
			});
			TextView btn_cancel = (TextView) window
					.findViewById(R.id.dialogRightBtn);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	// 添加监听事件
	@Override
	protected void setAllListener() {
		super.setAllListener();
		aboutus.setOnClickListener(this);
		feedback.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	// back事件: 关闭页面并播放返回动画
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	// topbar左侧按钮: 关闭页面
	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calling init() here rather than only in onCreate refreshes the logout row whenever the
		// screen returns, for example after a login elsewhere.
		init();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
}
