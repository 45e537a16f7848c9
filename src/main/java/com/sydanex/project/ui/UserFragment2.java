/*
 * Builds the user profile screen: it inflates the layout, caches its views, and in onStart wires
 * the click listeners, shows the unread reply and notice markers stored in shared preferences, and
 * picks a rank badge from the user's experience. onResume reads the global UserInfo singleton to
 * switch between the logged-in panel and the login prompt. When a user is logged in and either no
 * counts are cached or the user changed, it asks NetworkDataAccessApi for post, attention and
 * follower counts. The API calls back ReceiveDataComplete, which stores the response and posts
 * message 200 to a Handler that writes the three counts into text views. Each click logs an
 * analytics event and opens the matching activity with a slide animation.
 */
package com.sydanex.project.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.UserRelatedResponse;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.more.SettingActivity;
import com.sydanex.project.ui.user.BindingActivity;
import com.sydanex.project.ui.user.DownloadToeflActivity;
import com.sydanex.project.ui.user.FollowerListActivity;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.ui.user.LoginActivity;
import com.sydanex.project.ui.user.MyLearnedToeflsActivity;
import com.sydanex.project.ui.user.NoticeActivity;
import com.sydanex.project.ui.user.RankActivity;
import com.sydanex.project.ui.user.TeacherReplyActivity;
import com.sydanex.project.ui.user.UserInfoActivity;
import com.sydanex.project.ui.user.UserLikePostActivity;
import com.sydanex.project.ui.user.UserPostActivity;
import com.sydanex.project.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class UserFragment2 extends BaseFragment implements NetworkDataAccessApi.NetworkDataAccessListner,MyTopBar.OnMyTopBarListener{
	
	private View mView;
	private RelativeLayout mylearnedtoefls;
	private LinearLayout myPost;
	private LinearLayout attions;
	private LinearLayout follwers;
	private TextView myPostNums;
	private TextView attionsNums;
	private TextView follwersNums;
	/**
	 * Copied from UserInfo.getIns().Id in initUserInfo, where -1 means nobody is logged in; the
	 * start value 0 only serves as the first "previous id" compared in onResume.
	 */
	private int userId = 0;
	private TextView userName;
	private TextView userSign;
	private TextView login;
	private RelativeLayout userInfo;
	private MyTopBar mMyTopBar;
	private LinearLayout userInfoLayout;
	private RelativeLayout btnTeacherReply;
	private RelativeLayout btnNotice;
	private ImageView teacherReplyTips;
	private ImageView noticeTips;
	private ImageView userSex;
	private ImageView userHeader;
	private RelativeLayout btnDownload;
	private RelativeLayout userTop;
	private RelativeLayout btnLike;
	private RelativeLayout btnBinding;
	private ImageView userRank;
	/**
	 * Rank level from 1 to 10, set by getRank and passed to RankActivity when the badge is tapped.
	 */
	private int rankNum = 0;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	/**
	 * Last counts received from the server; it stays null until the first successful load, and
	 * once set it suppresses reloads in onResume while the same user stays logged in.
	 */
	private UserRelatedResponse mUserRelatedResponse;
	/**
	 * Request code used when LoginActivity is started for a result.
	 */
	private static final int LOGIN = 0;
	 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	     // The view is inflated without a parent; the fragment framework attaches the returned
	     // view itself.
	     mView = inflater.inflate(R.layout.user_info, null);
		 mylearnedtoefls = (RelativeLayout) mView.findViewById(R.id.btn_mylearnedtoefls);
		  userRank = (ImageView) mView.findViewById(R.id.user_info_user_rank);
		 // The API is created with this fragment as its listener before onResume can call
		 // loadUserRelatedInfo, so every response is routed to the ReceiveData callbacks below.
		 mNetworkDataAccessApi = new NetworkDataAccessApi(getActivity());
		 mNetworkDataAccessApi.setDataResponseListner(this);
		 myPost = (LinearLayout) mView.findViewById(R.id.mypost);
		 attions = (LinearLayout) mView.findViewById(R.id.attions);
		 follwers = (LinearLayout) mView.findViewById(R.id.follwers);
		 
		 userInfoLayout = (LinearLayout) mView.findViewById(R.id.userInfo_layout);
		 myPostNums = (TextView) mView.findViewById(R.id.mypost_nums);
		 attionsNums = (TextView) mView.findViewById(R.id.attions_nums);
		 follwersNums = (TextView) mView.findViewById(R.id.follwers_nums);
		 login = (TextView) mView.findViewById(R.id.user_info_login);
		 userInfo = (RelativeLayout) mView.findViewById(R.id.userinfo);
		 userName = (TextView) mView.findViewById(R.id.user_info_user_name);
		 userSex = (ImageView) mView.findViewById(R.id.user_info_user_sex);
		 userSign = (TextView) mView.findViewById(R.id.user_info_user_sign);
		 userHeader = (ImageView) mView.findViewById(R.id.user_info_user_head);
		 btnTeacherReply = (RelativeLayout) mView.findViewById(R.id.btn_teacherReply);
		 btnNotice = (RelativeLayout) mView.findViewById(R.id.btn_Notice);
		 teacherReplyTips = (ImageView) mView.findViewById(R.id.teacher_reply_tips);
		 noticeTips = (ImageView) mView.findViewById(R.id.notice_tips);
		 btnDownload = (RelativeLayout) mView.findViewById(R.id.btn_download);
		 mMyTopBar = (MyTopBar) mView.findViewById(R.id.user_info_topbar);
		 // The right-hand top bar action is delivered to onRightClick through the listener
		 // registered below.
		 mMyTopBar.setCenterTitle("我");
		 mMyTopBar.setRightVisibility(true);
		 mMyTopBar.setRightText("设置");
		 mMyTopBar.setOnMyTopBarListener(this);
		 userTop = (RelativeLayout) mView.findViewById(R.id.user_info_top);
		 btnLike = (RelativeLayout) mView.findViewById(R.id.btn_like);
		 btnBinding = (RelativeLayout) mView.findViewById(R.id.btn_binding);
		 return mView;
	 }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	 }
	
	 @Override
	 public void onStart() {
	 	super.onStart();
	 	// Listeners are set again on every start; each call replaces the previous listener, so no
	 	// listener is registered twice.
	 	setAllListener();
	 	// showTips only ever makes the markers visible; they are hidden only in onClick, when the
	 	// user opens the reply or notice screen.
	 	showTips();
	 	// Experience is read only here, so the badge reflects the value held when the fragment
	 	// starts, not changes made while it is resumed.
	 	getRank(UserInfo.getIns().Experience);
	 } 
	 
	 @Override
	 protected void setAllListener() {
	 	super.setAllListener();
	 	login.setOnClickListener(this);
	 	btnTeacherReply.setOnClickListener(this);
	 	btnNotice.setOnClickListener(this);
	 	btnDownload.setOnClickListener(this);
	 	myPost.setOnClickListener(this);
	 	attions.setOnClickListener(this);
	 	follwers.setOnClickListener(this);
	 	userTop.setOnClickListener(this);
	 	userInfoLayout.setOnClickListener(this);
	 	btnLike.setOnClickListener(this);
	 	btnBinding.setOnClickListener(this);
	 	userRank.setOnClickListener(this);
	 	mylearnedtoefls.setOnClickListener(this);
	 }
	 
	 @Override
	 public void onBackPressed() {
	 	super.onBackPressed();
	 }
	 
	 @Override
	 public void onPause() {
		 super.onPause();
	 }
	
	 @Override
	public void onResume() {
		super.onResume();
		// The id is saved before initUserInfo overwrites it, so an account switch can be detected.
		// For example, if user 7 logs out and user 9 logs in while the screen is away, lastUserId
		// is 7 and userId is 9, so the counts reload even though a response is cached.
		int lastUserId = userId;
		initUserInfo();
		if(userId != -1 && (mUserRelatedResponse == null || lastUserId != userId))
			 loadUserRelatedInfo();
	}
	 
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.user_info_top://用户头像
			MobclickAgent.onEvent(getActivity(), "me_click_avatar");
			// This checks the singleton directly rather than the cached userId.
			if(UserInfo.getIns().Id == -1)
				MyToast.showToast("你还没登录呢.", 1000);
			else {
				Intent toUserInfo = new Intent(getActivity(),HomePageActivity.class);
			 	toUserInfo.putExtra("userId", userId);
			 	toUserInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(toUserInfo);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			break;
		case R.id.user_info_user_rank://等级
			MobclickAgent.onEvent(getActivity(), "me2_click_jingyan");
			Intent i =new Intent(getActivity(),RankActivity.class);
			// rankNum holds the level computed by the last getRank call in onStart.
			i.putExtra("rank", rankNum);
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			break;
		case R.id.user_info_login://登陆
			 intent = new Intent(getActivity(),LoginActivity.class);
			// The login result itself is not read here; when the fragment returns, onResume
			// re-reads UserInfo and updates the panel.
			startActivityForResult(intent, LOGIN);
			break;
		case R.id.userInfo_layout://个人信息
			MobclickAgent.onEvent(getActivity(), "me_click_edit_userinfo");
			if (UserInfo.getIns().Id != -1) {
			 	getActivity().startActivity(new Intent(getActivity(),UserInfoActivity.class));
			 }else{
				 intent = new Intent(getActivity(),LoginActivity.class);
					startActivityForResult(intent, LOGIN);
			 }
			 // The slide animation is applied in both branches, whether the info screen or the
			 // login screen was opened.
			 getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			break;
		case R.id.mypost://我的
			MobclickAgent.onEvent(getActivity(), "me_click_post");
			intent = new Intent(getActivity(),UserPostActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			break;
		case R.id.attions://关注
			MobclickAgent.onEvent(getActivity(), "me_click_attention");
			 intent = new Intent(getActivity(),FollowerListActivity.class);
			intent.putExtra("userId", userId);
			// The flag is 1 here and 0 in the followers case; it is the only extra that differs,
			// so it selects which list FollowerListActivity shows for the same userId.
			intent.putExtra("flag", 1);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			break;
		case R.id.follwers://粉丝
			MobclickAgent.onEvent(getActivity(), "me_click_follower");
			 intent = new Intent(getActivity(),FollowerListActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("flag", 0);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			break;
		case R.id.btn_mylearnedtoefls://我的托福
			MobclickAgent.onEvent(getActivity(), "me2_click_jingyan");
			Intent ii=new Intent(getActivity(),MyLearnedToeflsActivity.class);
			startActivity(ii);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
			
		case R.id.btn_teacherReply://老师回复
			MobclickAgent.onEvent(getActivity(), "me_click_teacherRplays");
			// A visible marker means the "reply" preference was set. Removing the key makes
			// showTips fall back to false, so the marker stays hidden on later starts. commit
			// writes synchronously before the next screen opens.
			if (teacherReplyTips.getVisibility() == View.VISIBLE) {
				SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("new_reply", Context.MODE_PRIVATE);  
				SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit(); 
				mSharedPrferEditor.remove("reply");
				mSharedPrferEditor.commit();
				teacherReplyTips.setVisibility(View.INVISIBLE);
			 }
			intent = new Intent(getActivity(),TeacherReplyActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			break;
		case R.id.btn_Notice://通知
			MobclickAgent.onEvent(getActivity(), "me_click_notify");
			if (noticeTips.getVisibility() == View.VISIBLE) {
				SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("new_notice", Context.MODE_PRIVATE);  
				SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit(); 
				mSharedPrferEditor.remove("notice");
				mSharedPrferEditor.commit();
				noticeTips.setVisibility(View.INVISIBLE);
			 }
			 intent = new Intent(getActivity(),NoticeActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
			break;
		case R.id.btn_download://下载
			MobclickAgent.onEvent(getActivity(), "me_click_download");
			intent = new Intent(getActivity(),DownloadToeflActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
			
		case R.id.btn_like://赞过文章
			MobclickAgent.onEvent(getActivity(), "me_click_post_love");
			intent = new Intent(getActivity(),UserLikePostActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
			
			
		case R.id.btn_binding://绑定
			MobclickAgent.onEvent(getActivity(), "me_click_banding");
			// This uses the userId cached by the last initUserInfo, not a fresh read of UserInfo.
			if(userId != -1){
				intent = new Intent(getActivity(),BindingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}else{
				MyToast.showToast("请先登录", 1000);
			}
			break;
		default:
			break;
		}
	  }
	
	
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
	  }
	  
	  public void initUserInfo() {
          userId = UserInfo.getIns().Id;
		  
		  // In the logged-in branch the login prompt is hidden and the name, points, gender icon
		  // and avatar are filled in; in the other branch only the prompt and a default avatar are
		  // shown.
		  if (userId != -1) {
			 login.setVisibility(View.GONE);
			 userInfo.setVisibility(View.VISIBLE);
			 userName.setText(UserInfo.getIns().UserName);
			 userSign.setText("当前积分:"+UserInfo.getIns().Integral);
			 // Any Gender value other than "m" gets the w drawable.
			 if (UserInfo.getIns().Gender.equals("m")) {
				 userSex.setBackgroundResource(R.drawable.m);
			 }else{
			 	userSex.setBackgroundResource(R.drawable.w);
			 }
			 // An empty AvatarUrl shows the default image. Otherwise the downloader loads the URL
			 // into userHeader and uses a local file named after the user id, under
			 // LOCAL_AVATAR_PATH.
			 if (UserInfo.getIns().AvatarUrl.equals("")) {
				 userHeader.setImageResource(R.drawable.default_user);
		     }else {
			 ImageDownLoader.getImageDownLoader().init(getActivity(),UserInfo.getIns().AvatarUrl ,FileUtil.LOCAL_AVATAR_PATH+File.separator+UserInfo.getIns().Id+".png", userHeader, 1);
			 }
		  }else {
			 login.setVisibility(View.VISIBLE);
			 userInfo.setVisibility(View.GONE);
			 userHeader.setImageResource(R.drawable.default_user);
		  }
	  }
	  
	  /**
	   * A Handler made with no arguments binds to the looper of the thread that constructs the
	   * fragment, so posting to it moves the view updates onto that thread whatever thread
	   * ReceiveDataComplete runs on.
	   */
	  Handler HandlerData = new Handler()
	  {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// The counts are concatenated with an empty string so that setText gets a String;
				// passing an int would make setText treat it as a resource id.
				myPostNums.setText(mUserRelatedResponse.PostNums+"");
				attionsNums.setText(mUserRelatedResponse.AttentionNums+"");
				follwersNums.setText(mUserRelatedResponse.FollowerNums+"");
				break;
			default:
				break;
			}
		}
	  };
	  
	  public void ReceiveDataComplete(Object o) {
			// Only UserRelatedResponse objects are kept; any other result type passed to this
			// callback is ignored.
			if (o instanceof UserRelatedResponse) {
				// The response is stored before the message is sent, because handleMessage reads
				// the field rather than the message.
				mUserRelatedResponse = (UserRelatedResponse) o;
				HandlerData.sendEmptyMessage(200);
			}
		}

		
		public void ReceiveDataNetError(Object o) {
			
		}

		
		public void ReceiveDataServerError(Object o) {
			
		}

		
		public void ReceiveDataOverTime(Object o) {
			
		}

		
		public void ReceiveDataCancelled(Object o) {
			
		}
		
		/**
		 * The query carries the cached userId, so this must run after initUserInfo has set it, as
		 * onResume does.
		 */
		private void loadUserRelatedInfo() {
			// 25: request code for the user related info
			mNetworkDataAccessApi.sendRequest(25,
					"http://203.0.113.10:9010/user/getUserRelatedInfo?userid=" + userId, null);
		}

		
		private void showTips() {
			// A missing key defaults to false, so a marker appears only after a true flag has been
			// stored under that key.
			boolean showNotice = getActivity().getSharedPreferences("new_notice",
					getActivity().MODE_PRIVATE).getBoolean("notice", false);
			boolean showReply = getActivity().getSharedPreferences("new_reply",
					getActivity().MODE_PRIVATE).getBoolean("reply", false);
			if (showReply)
				teacherReplyTips.setVisibility(View.VISIBLE);// 老师回复
			if (showNotice)
				noticeTips.setVisibility(View.VISIBLE);// 通知
		}
		@Override
		public void onLeftClick() {
			
		}
		@Override
		public void onRightClick(View v) {//设置
			// Settings opens from the activity with the same slide animation as the other screens;
			// nothing is started for a result.
			getActivity().startActivity(new Intent(getActivity(),SettingActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
		}
		
		/**
		 * Each threshold is an inclusive upper bound checked from low to high, so the first match
		 * wins. For example, exp 50 gives rank 1, 51 gives 2, 1500 gives 5 and 50001 gives 10;
		 * zero or negative experience gives rank 1.
		 */
		private void getRank(int exp){
			// Each branch sets rankNum and the badge drawable together, so the number passed to
			// RankActivity always matches the badge on screen.
			if(exp<=50){
				rankNum = 1;
				userRank.setBackgroundResource(R.drawable.rank_01);
			}else if(exp<=200){
				rankNum = 2;
				userRank.setBackgroundResource(R.drawable.rank_02);
			}else if(exp<=500){
				rankNum = 3;
				userRank.setBackgroundResource(R.drawable.rank_03);
			}else if(exp<=1000){
				rankNum = 4;
				userRank.setBackgroundResource(R.drawable.rank_04);
			}else if(exp<=2000){
				rankNum = 5;
				userRank.setBackgroundResource(R.drawable.rank_05);
			}else if(exp<=5000){
				rankNum= 6;
				userRank.setBackgroundResource(R.drawable.rank_06);
			}else if(exp<=10000){
				rankNum =7;
				userRank.setBackgroundResource(R.drawable.rank_07);
			}else if(exp<= 20000){
				rankNum = 8;
				userRank.setBackgroundResource(R.drawable.rank_08);
			}else if(exp <= 50000){
				rankNum = 9;
				userRank.setBackgroundResource(R.drawable.rank_09);
			}else{
				rankNum = 10;
				userRank.setBackgroundResource(R.drawable.rank_10);
			}
		}
}
