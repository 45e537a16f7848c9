/*
 * Builds the settings screen, with about-us, feedback, version and logout rows, and handles
 * logging the user out. onCreate binds the views, registers click listeners, starts ShareSDK and
 * pushes the activity onto the ActivityManager stack; onDestroy stops the SDK and pops it again.
 * onResume calls init each time, so the logout row matches the current Config_User state after
 * returning from other screens. Confirming logout removes any third-party account named in stored
 * preferences, clears and reloads the user info, opens the login screen and then pops activities
 * from the shared stack.
 */
package com.cyvatix.base.ui.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.config.Config_User;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.ui.BaseActivity;
import com.cyvatix.base.ui.login_register.LoginOrRegisterActivity;
import com.cyvatix.base.utils.ActivityManager;
import com.cyvatix.base.utils.CPResourceUtil;
import com.cyvatix.base.widget.MyDialog;
import com.cyvatix.base.widget.MyTopBar;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {

    private RelativeLayout aboutus;
    private RelativeLayout feedback;
    private RelativeLayout version;
    private RelativeLayout logout;
    private ImageView open_arrow;
    private ImageView open_arrow1;
    private TextView version_name;
    private TextView logout_text;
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
        open_arrow = (ImageView) findViewById(R.id.open_arrow);
        open_arrow1 = (ImageView) findViewById(R.id.open_arrow1);
        mMyTopBar.setOnMyTopBarListener(this);
        // 其他
        version = (RelativeLayout) findViewById(R.id.version);
        mMyTopBar.setLeftText("我");
        mMyTopBar.setCenterTitle("设置");
        version_name = (TextView) findViewById(R.id.version_name);
        // The version label is filled once, when the activity is created, from
        // Config_App.getVersion.
        version_name.setText(Config_App.getVersion(this));
        // setAllListener enables the logout row here, but init runs later in onResume and can
        // remove that listener again when no user is logged in.
        setAllListener();
        ShareSDK.initSDK(getApplicationContext());
        ActivityManager.getScreenManager().pushActivity(this);
        // Backgrounds are looked up by resource name through CPResourceUtil at runtime instead of
        // through R constants; the feedback, about-us, version and logout rows share one drawable
        // name.
        feedback.setBackgroundResource(CPResourceUtil.getDrawableId(this,"bg_corner_white"));
        open_arrow.setBackgroundResource(CPResourceUtil.getDrawableId(this,"open_arrow"));
        open_arrow1.setBackgroundResource(CPResourceUtil.getDrawableId(this,"open_arrow"));
        aboutus.setBackgroundResource(CPResourceUtil.getDrawableId(this,"bg_corner_white"));
        version.setBackgroundResource(CPResourceUtil.getDrawableId(this,"bg_corner_white"));
        logout.setBackgroundResource(CPResourceUtil.getDrawableId(this,"bg_corner_white"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rows are told apart by view id, and only the three rows given this activity as listener
        // can reach this method.
        if (v.getId() == R.id.btn_about_us) {
            /**
             * 关于我们
             */
            MobclickAgent.onEvent(this, "wo_shezhi_guanyuwomen");
            UIHelper.redirectToAboutUs(this);

        } else if (v.getId() == R.id.btn_feedback) {
            /**
             * 意见反馈
             */
            MobclickAgent.onEvent(this, "wo_shezhi_yijianfankui");
            UIHelper.redirectToFeedBack(this);

        } else if (v.getId() == R.id.btn_logout) {
            MobclickAgent.onEvent(this, "wo_shezhi_tuichudangqianzhanghao");
            // The dialog only collects the answer; all logout work happens in confirm, and cancel
            // leaves everything as it was.
            MyDialog dialog = new MyDialog(this);
            dialog.show("退出", "确定要退出吗？");
            dialog.setOnMyDialog(new MyDialog.OnMyDialog() {

                @Override
                public void confirm() {
                    // Reads the sign-in type from the private "UserInfo" preferences; a missing
                    // key gives the empty default, and then no third-party account is removed.
                    SharedPreferences preferences = getSharedPreferences("UserInfo", SettingActivity.this.MODE_PRIVATE);
                    String type = preferences.getString("Type", "");
                    if (type != "") {
                        // The stored type is compared with three values, and the "Weixin" value
                        // maps to the Wechat platform class; any other value skips account removal
                        // but still logs out below.
                        if (type.equals("SinaWeibo")) {
                            SinaWeibo sina = new SinaWeibo(SettingActivity.this);
                            sina.removeAccount();
                        }
                        if (type.equals("QZone")) {
                            QZone qq = new QZone(SettingActivity.this);
                            qq.removeAccount();
                        }
                        if (type.equals("Weixin")) {
                            Wechat rr = new Wechat(SettingActivity.this);
                            rr.removeAccount();
                        }
                    }
                    // The stored user info is cleared before the Config_User singleton is
                    // reinitialised.
                    Config_User.clearUserInfo(SettingActivity.this);
                    Config_User.getIns().initUserInfo();
                    // The login screen is started before the activity stack is popped, so the
                    // launch is requested while this activity is still on the stack.
                    Intent intent = new Intent(SettingActivity.this, LoginOrRegisterActivity.class);
                    SettingActivity.this.startActivity(intent);
                    ActivityManager.getScreenManager().popAllActivityExceptOne(null);
                }

                @Override
                public void cancel() {

                }
            });

        }
    }

    @Override
    public void setAllListener() {
        super.setAllListener();
        aboutus.setOnClickListener(this);
        feedback.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called before overridePendingTransition so the slide animation applies to
        // closing this screen; onLeftClick does the same for the top bar's left button.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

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
        init();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        ActivityManager.getScreenManager().popActivity(this);
    }

    private void init() {
        // An Id of -1 is treated as not logged in: the row shows a different label and its click
        // listener is removed, so tapping it does nothing.
        if (Config_User.getIns().Id != -1) {
            logout_text.setText("退出当前账号");
            logout.setOnClickListener(this);
        } else {
            logout_text.setText("未登录");
            logout.setOnClickListener(null);
        }
    }
}
