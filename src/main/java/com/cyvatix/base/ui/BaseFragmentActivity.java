/*
 * Base activity that fixes the order of subclass hooks across the lifecycle and wires up shared
 * services. onCreate runs the view-binding hooks, pushes the activity onto the ActivityManager
 * stack, then runs the static-data and config hooks. onStart refills data and rebinds the top bar
 * listener each time the screen becomes visible. While resumed, the activity is the HTTP request
 * listener and a CountStudyTimeThread runs; onPause stops that thread and resets the player
 * header. The listener callbacks are empty defaults for subclasses to override.
 */
package com.cyvatix.base.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydanex.project.task.CountStudyTimeThread;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.interfaces.HttpRequestListener;
import com.sydanex.project.ui.customView.MyLoading.OnMyLoadingListener;
import com.cyvatix.base.interfaces.TopbarListener;
import com.sydanex.project.json.response.ErrorResponse;
import com.cyvatix.base.utils.ActivityManager;
import com.cyvatix.base.utils.CPResourceUtil;
import com.sydanex.project.utils.MyLogger;
import com.cyvatix.base.utils.SystemStatusManager;
import com.sydanex.project.ui.customView.MyTopBar;
import com.cyvatix.base.widget.Player_Header;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * App的Activity基类
 * 实现空白界面的UI处理和监听
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener,HttpRequestListener,TopbarListener,OnMyLoadingListener {


    /**
     * setAllListener wires this bar only if a subclass assigns it before onStart; if it stays
     * null, no top bar listener is set.
     */
    protected MyTopBar baseTopBar;  // 基础顶部标题栏
    protected MyLogger logger;
    /**
     * Created and started in each onResume, then closed and set to null in onPause, so each
     * resumed period gets a fresh thread.
     */
    protected CountStudyTimeThread mCountStudyTimeThread;
    protected boolean InitStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks run in this fixed order: views are bound first, then the activity is pushed
        // onto ActivityManager's stack, then static data and config are filled.
        OnBindingView();  //子界面实现
        OnBindingViewProperty();//子界面实现
        ActivityManager.getScreenManager().pushActivity(this);
        OnFillStaticData(); //子界面实现
        OnInitConfig(); //子界面实现
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These run on every start, not just the first, so OnFillData and the listener binding
        // repeat whenever the user comes back to this screen.
        OnFillData();  // 子界面实现
        setAllListener(); // 父类方法
    }

    protected void OnInitConfig() {

    }  //子类实现

    protected void OnBindingView() {

    }  //子类实现

    protected void OnBindingViewProperty() {
    }// Nothing to do here.

    protected void OnFillStaticData() {
        // logger is first assigned here, so an override that skips super leaves it null until
        // OnFillData's default runs in onStart.
        logger = MyLogger.getLogger(getClass().getName());
    } // 只添加数据,不更新界面

    protected void OnFillData() {
        logger = MyLogger.getLogger(getClass().getName());
    }  // 只添加数据,需要更新界面

    /**
     * 设置所有的监听函数
     */
    public void setAllListener() {
        if (baseTopBar != null) {
            baseTopBar.setOnMyTopBarListener(this);
        }
    }

    @Override
    public void OnRetryGetData() {
    }  // 如果重试,则重新获取数据

    protected void OnCloseCurrentActivity() {
    }  // 返回关闭界面时 (onBackPressed) 调用

    @Override
    public void onLeftClick() {

    }
    @Override
    public void onCenterClick(View v){

    }

    @Override
    public void OnLeftClick_Back() {
        // The top bar back arrow goes through onBackPressed, so OnCloseCurrentActivity and the
        // stack pop run just as they do for the hardware back key.
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {

    }


    @Override
    public void sendRequesting(int urlId) {

    }

    @Override
    public void sendRequestSuccess(Object object) {

    }

    @Override
    public void sendRequestFail_NET(int urlId) {

    }

    @Override
    public void sendRequestFail_SERVER(int urlId) {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registered again on every resume, because each activity built on this class registers
        // itself in the same way.
        MyHttpRequestApi.getMyHttpRequestApi().setHttpRequestListener(this);
        // A new thread is started on each resume; onPause closes it and drops the reference.
        mCountStudyTimeThread = new CountStudyTimeThread(this);
        mCountStudyTimeThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Player_Header.resetPlayer_Header();
        if (mCountStudyTimeThread != null) {
            mCountStudyTimeThread.closeStudy();
            mCountStudyTimeThread = null;
        }
    }

    protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so only broadcasts
        // from this app reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getScreenManager().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OnCloseCurrentActivity();
        UIHelper.finish(this);
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    public void sendRequestFail_SERVER(ErrorResponse object) {

    }

    private void initStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(CPResourceUtil.getColorId(BaseFragmentActivity.this, "status_bar_bg"));

    }

    /**
     * 设置状态栏字体的颜色
     *
     * @param darkmode true是深色,false则为白色，目前只针对miui系统有效
     * @param activity 当前Activity 示例
     */
    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        // The MIUI window flag is reached by reflection; on other systems Class.forName throws,
        // and the catch only prints the trace and leaves the status bar unchanged.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: with the dark-mode flag as the mask, passing
            // the flag sets dark text and passing 0 clears it.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected class WebViewCallback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false; // 返回false表示由WebView自身加载该URL
        }

    }

}
