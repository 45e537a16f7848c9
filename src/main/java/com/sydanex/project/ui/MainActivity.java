/*
 * Hosts three bottom tabs and swaps a fragment into R.id.content for the chosen one. onCreate
 * binds the tab views, gets the FragmentManager and selects tab 0. Each tab click goes through
 * setTabSelection, which first greys out all tabs with clearSelection, then highlights the chosen
 * icon and commits a replace with a newly built fragment. Back presses go through ExitApp, which
 * closes the process only on a second press within 1.5 seconds. Lifecycle hooks report pause and
 * resume to the analytics agent and start an update check.
 */
package com.sydanex.project.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydanex.project.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends FragmentActivity implements View.OnClickListener{

	/**
	 * 定义界面元素
	 */
	// 底部导航按钮布局
	private View mToeflLayout;
	private View mUserInfoLayout;
	private View mDownloadLayout;

	// 底部导航按钮图标
	private ImageView mToeflImage;
	private ImageView mUserInfoImage;
	private ImageView mZoomImage;

	//导航按钮文字
	private TextView mToeflText;
	private TextView mUserInfoText;
	private TextView mDownloadText;
	
	//老师回复标志
	private ImageView teacherReplyNotice;

	//在导航按钮下边的框架布局
	private ToeflFragment mToeflFragment;
	private UserFragment2 mUserInfoFragment;
	private ZoomFragment_New mZoomFragment;
	//定义FragmentManager对象 用于fragment管理
	private FragmentManager fragmentManager;
	/** 上次按返回键的时间 */
	private long exitTime = 0;

	
	/**
	 * 系统UI 函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws; after it, initViews, the
		// FragmentManager and setTabSelection(0) must follow in that order, because
		// setTabSelection uses both the views and the manager.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);
		
		//初始化界面函数
		initViews();
		//获取FragmentManager对象
		fragmentManager = getSupportFragmentManager();
		//设置初始tab
		setTabSelection(0);
		
		
		//更新在线参数配置
		MobclickAgent.updateOnlineConfig(this);
		// Lets update prompts appear on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		
	}

	
	
	//初始化界面元素
	private void initViews() {
		//将布局、图标、文字控件赋值出来
		mToeflLayout = findViewById(R.id.vocabulary_layout);
		mUserInfoLayout = findViewById(R.id.userinfo_layout);
		mDownloadLayout  = findViewById(R.id.zoom_layout);

		mToeflImage = (ImageView) findViewById(R.id.vocabulary_image);
		mUserInfoImage = (ImageView) findViewById(R.id.userinfo_image);
		mZoomImage = (ImageView) findViewById(R.id.zoom_image);
		
		mToeflText = (TextView) findViewById(R.id.vocabulary_text);
		mUserInfoText = (TextView) findViewById(R.id.userinfo_text);
		mDownloadText = (TextView) findViewById(R.id.zoom_text);
				
		mDownloadLayout.setOnClickListener(this);
		mToeflLayout.setOnClickListener(this);
		mUserInfoLayout.setOnClickListener(this);
		
		teacherReplyNotice = (ImageView)findViewById(R.id.teacher_reply_notice);

	}
	
	//点击切换tab事件
	@Override
	public void onClick(View v) {
		// Tab index 1 is the zoom tab and 2 is the user tab, which is not the order the fields are
		// declared in.
		switch (v.getId()) {
		case R.id.vocabulary_layout:
			setTabSelection(0);
			break;
		case R.id.zoom_layout:
			setTabSelection(1);
			break;
		case R.id.userinfo_layout:
			setTabSelection(2);
			break;
		default:
			break;
		}
	}
	
	//根据传入的index参数来设置选中的tab页
	private void setTabSelection(int index) {
		//每次切换tab时，先将所有tab都设为未选中
		clearSelection();
		// One transaction per switch, committed at the end of the method.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		//根据传入的index参数来设置选中的tab页
		switch (index) 
		{
			case 0:
				//将被按下tab键盘切换为按下
				mToeflImage.setImageResource(R.drawable.kinds_p);
				//每次都新建 fragment
				if (mToeflFragment == null) 
				{
					// Both branches build a new fragment, so switching back to a tab drops the
					// previous fragment's state; each new ToeflFragment receives the shared
					// reply-notice view.
					mToeflFragment = new ToeflFragment();
					mToeflFragment.setTeacherReplyNotice(teacherReplyNotice);
					transaction.replace(R.id.content, mToeflFragment);
				} 
				else 
				{	
					mToeflFragment = new ToeflFragment();
					mToeflFragment.setTeacherReplyNotice(teacherReplyNotice);
					transaction.replace(R.id.content, mToeflFragment);
				}
				break;
			case 1:
				//将被按下tab键盘切换为按下
				mZoomImage.setImageResource(R.drawable.zoom);
				if (mZoomFragment == null) 
				{
					mZoomFragment = new ZoomFragment_New();
					transaction.replace(R.id.content, mZoomFragment);
				} 
				else 
				{
					mZoomFragment = new ZoomFragment_New();
					transaction.replace(R.id.content, mZoomFragment);
				}
				break;
		case 2:
			mUserInfoImage.setImageResource(R.drawable.user_p);
			// Opening the user tab hides the teacher-reply notice.
			teacherReplyNotice.setVisibility(View.INVISIBLE);
			if (mUserInfoFragment == null) 
			{
				mUserInfoFragment = new UserFragment2();
				transaction.replace(R.id.content, mUserInfoFragment);
			} 
			else 
			{
				mUserInfoFragment = new UserFragment2();
				transaction.replace(R.id.content, mUserInfoFragment);
			}
			break;
		}
		transaction.commit();
	}
	
	/**
	 * Sets every icon to its unselected image and every label to grey #82858b; setTabSelection
	 * then changes only the chosen tab's icon.
	 */
	private void clearSelection() {
		mZoomImage.setImageResource(R.drawable.zoom_n);
		mDownloadText.setTextColor(Color.parseColor("#82858b"));
		mToeflImage.setImageResource(R.drawable.kinds_n);
		mToeflText.setTextColor(Color.parseColor("#82858b"));
		mUserInfoImage.setImageResource(R.drawable.user_n);
		mUserInfoText.setTextColor(Color.parseColor("#82858b"));
	}

	/**
	 * 退出程序
	 */
	public void ExitApp() 
	{
		// Presses at t and t+1000 ms exit; a second press at t+2000 ms shows the toast again and
		// restarts the window.
		if ((System.currentTimeMillis() - exitTime) > (1500)) 
		{
			//1.5秒以内再次按返回会退出
			Toast.makeText(MainActivity.this, "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} 
		else {
			finish();
			// Ends the whole process, not just this activity.
			System.exit(0);
		}
	}
	
	
	/**
	 * 响应系统事件函数
	 */
	@Override
	public void onBackPressed() 
	{
		ExitApp();
	}
	
	/**
	 * 生命周期
	 */
	@Override
	protected void onStart() 
	{
		// The update check runs on every start, that is, each time the activity becomes visible
		// again.
		super.onStart();
		//检查版本更新
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);// 友盟 统计
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);// 友盟 统计
	}

	
	
}
