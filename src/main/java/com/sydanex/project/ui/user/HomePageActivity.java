/*
 * Shows one user's profile screen, with basic info, study stats, level, posts, followers and
 * followed users, plus follow, check-in and share actions. onStart reads the target userId from
 * the Intent and the viewer's id from UserInfo, then asks the server for the profile.
 * ReceiveDataComplete receives every response, stores it in a field and posts code 200 or 500 to
 * one of three Handlers, which fill the views. A successful profile load also starts the posts
 * request. The four tab views switch which content area and underline indicator are visible and
 * fire the matching request.
 */
package com.sydanex.project.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.AddFollowResponse;
import com.sydanex.project.json.response.BaseUserResponse;
import com.sydanex.project.json.response.FollowerResponse;
import com.sydanex.project.json.response.FollowersModel;
import com.sydanex.project.json.response.PostModel;
import com.sydanex.project.json.response.PostResponse;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.adapter.FollowersAdapter;
import com.sydanex.project.ui.adapter.PostListAdapter;
import com.sydanex.project.ui.common.MySharePlatformatActivity;
import com.sydanex.project.ui.customView.MyFollowerListView;
import com.sydanex.project.ui.customView.MyPostListView;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Activity that doubles as its own click, network-response and top-bar listener, so all wiring
 * goes through onClick, ReceiveDataComplete and onLeftClick.
 */
@SuppressLint("ResourceAsColor")
public class HomePageActivity extends BaseActivity implements
		NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener {
	/**
	 * 经验
	 */
	private RelativeLayout jingya;
	/**
	 * 积分
	 */
	private RelativeLayout jifen;
	/**
	 * 我的积分
	 */
	private TextView integral;
	/**
	 * 头像
	 */
	private ImageView userHeader;
	/**
	 * 关注按钮
	 */
	private TextView attentionButton;
	/**
	 * 返回按钮
	 */
	private MyTopBar mMyTopBar;
	/**
	 * 我的帖子
	 */
	private LinearLayout postButton;
	/**
	 * Underline indicator under the posts tab; each tab switch makes exactly one of the four
	 * indicators VISIBLE and the other three INVISIBLE.
	 */
	private View mypostButtom;
	/**
	 * 粉丝
	 */
	private LinearLayout followerButton;
	private View followerButtom;
	/**
	 * 关注的人
	 */
	private LinearLayout attationButton;
	private View attationsButtom;
	/**
	 * 用户个人
	 */
	private LinearLayout userinfButton;
	private View layoutButtom;

	/**
	 * 我的帖子数量
	 */
	private TextView postNumsText;
	/**
	 * 我的粉丝数量
	 */
	private TextView followerNumsText;
	/**
	 * 我的关注数量
	 */
	private TextView attationNumsText;
	/**
	 * 我的帖子列表
	 */
	private MyPostListView mMyPostListView;
	/**
	 * 我的粉丝列表
	 */
	private MyFollowerListView mMyFollowerListView;
	/**
	 * 帖子适配器
	 */
	private PostListAdapter mPostListAdapter;
	/**
	 * 粉丝适配器
	 */
	private FollowersAdapter mFollowersAdapter;

	/**
	 * 网络请求工具
	 */
	private NetworkDataAccessApi mNetworkDataAccessApi;

	/**
	 * Last profile response; null until the first profile request returns, which is why the
	 * follow, share and info-tab paths check it before use.
	 */
	private BaseUserResponse mBaseUserResponse;
	/**
	 * 帖子页码
	 */
	private int pageId = 1;
	/**
	 * 每页帖子数量
	 */
	private int pageSize = 8;
	/**
	 * 粉丝还是关注 0粉丝 1关注
	 */
	private int followerStyle = 0;
	/**
	 * 自己的ID
	 */
	private int myId = 0;
	/**
	 * 用户ID
	 */
	private int userId;
	/**
	 * 项目布局
	 */
	private LinearLayout homepage_userinfo;
	private TextView homepage_sex;
	private TextView homepage_targetscore;
	private TextView homepage_examtime;
	private TextView homepage_examarea;
	private TextView homepage_sign;

	/**
	 * 加载帖子
	 */
	private static final int LOAD_POST = 1;
	/**
	 * 粉丝
	 */
	private static final int FOLLOWER = 0;
	/**
	 * 关注
	 */
	private static final int ATTATION = 1;
	private int loadDataStyle = LOAD_POST;
	/**
	 * 打卡
	 */
	private TextView daka;
	/**
	 * 打卡提示语
	 */
	private TextView daka_text_show;
	/**
	 * 今日学习时间
	 */
	private TextView today_study_time;
	/**
	 * 累计学习时间
	 */
	private TextView study_time;
	/**
	 * 胜过X%
	 */
	private TextView pre;
	/**
	 * Lv
	 */
	private TextView rank;
	/**
	 * Lv图标
	 */
	private ImageView rank_image;
	/**
	 * 分享
	 */
	private TextView share;
	/**
	 * Level from 1 to 10 set by getRank and passed to RankActivity; it stays 0 if the experience
	 * tile is tapped before any profile has been shown.
	 */
	private int rankNum;

	/**
	 * Created during activity construction, so it runs on the main thread and may touch views;
	 * code 200 builds a fresh adapter from the posts field that ReceiveDataComplete has just
	 * filled.
	 */
	Handler postHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// 查看贴子
				mPostListAdapter = new PostListAdapter(HomePageActivity.this,
						posts);
				mMyPostListView.setPostAdapter(mPostListAdapter);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Renders mBaseUserResponse on the main thread; it also fires loadPosts each time it runs,
	 * including when the info tab re-renders a cached profile.
	 */
	Handler userInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// 加载贴子
				loadPosts();
				postNumsText.setText(mBaseUserResponse.PostNums + "");
				followerNumsText.setText(mBaseUserResponse.FollowerNums + "");
				attationNumsText.setText(mBaseUserResponse.AttentionNums + "");

				// Each user's avatar is cached under their own Id, so different profiles never
				// share a file.
				ImageDownLoader.getImageDownLoader().init(HomePageActivity.this,
						mBaseUserResponse.AvatarUrl,
						FileUtil.LOCAL_AVATAR_PATH + File.separator
								+ mBaseUserResponse.Id + ".png", userHeader,
						1);

				// On one's own page the follow button is hidden; otherwise its background reflects
				// HasFollowed, where any non-zero value counts as followed.
				if (mBaseUserResponse.Id == myId) {
					attentionButton.setVisibility(View.INVISIBLE);
				} else {
					if (mBaseUserResponse.HasFollowed != 0) {
						attentionButton
								.setBackgroundResource(R.drawable.foucsed_bg);
					} else {
						attentionButton.setBackgroundResource(R.drawable.foucs_bg);
					}
				}

				// Only "m" maps to male; every other value shows female.
				homepage_sex.setText(mBaseUserResponse.Gender.equals("m") ? "男"
						: "女");
				homepage_targetscore.setText(mBaseUserResponse.TargetScore);
				homepage_examtime.setText(mBaseUserResponse.ExamTime);
				homepage_examarea.setText(mBaseUserResponse.ExamDistrict);
				homepage_sign.setText(mBaseUserResponse.Sign);
				mMyTopBar.setCenterTitle(mBaseUserResponse.UserName);
				integral.setText(mBaseUserResponse.integral + "");
				// Each Strong call colours the text that follows the first occurrence of start,
				// through the end marker, so the marker chars must appear in the built string and
				// nowhere earlier.
				Strong(today_study_time, "今日学习了"
						+ getTime(mBaseUserResponse.todayStudyTime) + ".", "了",
						".");
				Strong(study_time, "已累计学习" + getTime(mBaseUserResponse.allStudyTime)
						+ ".", "习", ".");
				Strong(pre, "PK掉全国" + mBaseUserResponse.per + "%的人", "国", "%");
				getRank();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Code 500 means the list came back null or empty; an adapter built with null still replaces
	 * the previous list, so a stale list is never left on screen.
	 */
	Handler followerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// 查看粉丝
				mFollowersAdapter = new FollowersAdapter(HomePageActivity.this,
						followers);
				mMyFollowerListView.setFollowerAdapter(mFollowersAdapter);
				break;
			case 500:
				// 没数据
				mFollowersAdapter = new FollowersAdapter(HomePageActivity.this,
						null);
				mMyFollowerListView.setFollowerAdapter(mFollowersAdapter);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * post
	 */
	private List<PostModel> posts;
	/**
	 * follow
	 */
	private List<FollowersModel> followers;
	/**
	 * attation 数据
	 */
	private List<FollowersModel> attations;

	/**
	 * Only finds views and creates the network helper; listeners other than the experience,
	 * points, check-in and share ones are attached later by setAllListener in onStart, and nothing
	 * is requested here.
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);

		jingya = (RelativeLayout) findViewById(R.id.homepage_jingyan);
		jingya.setOnClickListener(this);
		share = (TextView) findViewById(R.id.homepage_share);
		share.setOnClickListener(this);
		jifen = (RelativeLayout) findViewById(R.id.homepage_jifen);
		jifen.setOnClickListener(this);
		integral = (TextView) findViewById(R.id.homepage_my_integral);
		daka = (TextView) findViewById(R.id.homepage_daka);
		daka.setOnClickListener(this);
		daka_text_show = (TextView) findViewById(R.id.homepage_daka_show);
		rank = (TextView) findViewById(R.id.homepage_rank);
		rank_image = (ImageView) findViewById(R.id.homepage_rank_image);
		today_study_time = (TextView) findViewById(R.id.homepage_today_study_time);
		study_time = (TextView) findViewById(R.id.homepage_study_time);
		pre = (TextView) findViewById(R.id.homepage_per);
		mMyTopBar = (MyTopBar) findViewById(R.id.homepage_topbar);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyFollowerListView = (MyFollowerListView) findViewById(R.id.homepage_follower_list);
		mMyPostListView = (MyPostListView) findViewById(R.id.homepage_post_list);

		// The helper reports every response to this activity, so ReceiveDataComplete must tell
		// responses apart by their type.
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);

		postButton = (LinearLayout) findViewById(R.id.homepage_mypost);
		followerButton = (LinearLayout) findViewById(R.id.homepage_follwers);
		attationButton = (LinearLayout) findViewById(R.id.homepage_attions);

		postNumsText = (TextView) findViewById(R.id.homepage_mypost_nums);
		followerNumsText = (TextView) findViewById(R.id.homepage_follwers_nums);
		attationNumsText = (TextView) findViewById(R.id.homepage_attions_nums);
		attentionButton = (TextView) findViewById(R.id.homepage_attention_button);
		userHeader = (ImageView) findViewById(R.id.homepage_userheader);
		userinfButton = (LinearLayout) findViewById(R.id.homepage_layout);

		homepage_userinfo = (LinearLayout) findViewById(R.id.homepage_userinfo);
		homepage_sex = (TextView) findViewById(R.id.homepage_sex);
		homepage_targetscore = (TextView) findViewById(R.id.homepage_targetscore);
		homepage_examtime = (TextView) findViewById(R.id.homepage_examtime);
		homepage_examarea = (TextView) findViewById(R.id.homepage_examarea);
		homepage_sign = (TextView) findViewById(R.id.homepage_sign);

		layoutButtom = findViewById(R.id.homepage_layout_buttom);
		mypostButtom = findViewById(R.id.homepage_mypost_buttom);
		attationsButtom = findViewById(R.id.homepage_attions_buttom);
		followerButtom = findViewById(R.id.homepage_follwers_buttom);

	}

	/**
	 * Called from onStart, so it runs on every return to the screen; it never re-attaches the
	 * check-in listener, so a check-in stays disabled once done.
	 */
	@Override
	protected void setAllListener() {
		super.setAllListener();
		postButton.setOnClickListener(this);
		followerButton.setOnClickListener(this);
		attationButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		userinfButton.setOnClickListener(this);
		mMyTopBar.setOnMyTopBarListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.homepage_jingyan:// 经验
			MobclickAgent.onEvent(this, "me2_click_jingyan");
			Intent i = new Intent(this, RankActivity.class);
			i.putExtra("rank", rankNum);
			startActivity(i);
			break;
		case R.id.homepage_jifen:// 积分
			MobclickAgent.onEvent(this, "me2_click_jifen");
			Intent intent = new Intent(this, IntegralActivity.class);
			startActivity(intent);
			break;
		case R.id.homepage_attention_button:
			// A myId of -1 means the viewer is not logged in. The UI and HasFollowed flip before
			// the request is sent, and hasfollow carries the state from before the tap: 0 when
			// following, 1 when unfollowing. The response is not checked.
			if (myId != -1) {
				if (mBaseUserResponse != null) {
					if (mBaseUserResponse.HasFollowed == 0) {// 关注
						attentionButton.setBackgroundResource(R.drawable.foucsed_bg);
						mBaseUserResponse.HasFollowed = 1;
						mNetworkDataAccessApi
								.sendRequest(
										28,
										"http://203.0.113.10:9010/Forum/AddFollow?userId="
												+ userId + "&followerId="
												+ myId + "&hasfollow=" + 0,
										null);
					} else {// 取消关注
						mBaseUserResponse.HasFollowed = 0;
						attentionButton.setBackgroundResource(R.drawable.foucs_bg);
						mNetworkDataAccessApi
								.sendRequest(
										28,
										"http://203.0.113.10:9010/Forum/AddFollow?userId="
												+ userId + "&followerId="
												+ myId + "&hasfollow=" + 1,
										null);
					}

				}

			} else {
				MyToast.showToast("请先登录", 1000);
			}
			break;
		case R.id.homepage_layout:
			MobclickAgent.onEvent(this, "me2_click_userinfo");
			// 基本信息
			homepage_userinfo.setVisibility(View.VISIBLE);
			mMyPostListView.setVisibility(View.GONE);
			mMyFollowerListView.setVisibility(View.GONE);

			// Uses the cached profile if one exists, avoiding a second profile request; the
			// handler still reloads the posts.
			if (mBaseUserResponse != null) {
				userInfoHandler.sendEmptyMessage(200);
			} else {
				loadUserInfo();
			}

			layoutButtom.setVisibility(View.VISIBLE);
			mypostButtom.setVisibility(View.INVISIBLE);
			attationsButtom.setVisibility(View.INVISIBLE);
			followerButtom.setVisibility(View.INVISIBLE);
			break;
		case R.id.homepage_mypost:
			MobclickAgent.onEvent(this, "me2_click_post");
			// 我的帖子
			mMyPostListView.setVisibility(View.VISIBLE);
			mMyFollowerListView.setVisibility(View.GONE);
			homepage_userinfo.setVisibility(View.GONE);
			loadPosts();

			layoutButtom.setVisibility(View.INVISIBLE);
			mypostButtom.setVisibility(View.VISIBLE);
			attationsButtom.setVisibility(View.INVISIBLE);
			followerButtom.setVisibility(View.INVISIBLE);
			break;
		case R.id.homepage_attions:
			MobclickAgent.onEvent(this, "me2_click_attetion");
			// 我的关注
			mMyPostListView.setVisibility(View.GONE);
			mMyFollowerListView.setVisibility(View.VISIBLE);
			homepage_userinfo.setVisibility(View.GONE);
			// followerStyle is read by loadFollowers when it builds the request, so it must be set
			// before that call: 1 requests followed users, 0 requests followers.
			followerStyle = 1;
			loadFollowers();

			layoutButtom.setVisibility(View.INVISIBLE);
			mypostButtom.setVisibility(View.INVISIBLE);
			attationsButtom.setVisibility(View.VISIBLE);
			followerButtom.setVisibility(View.INVISIBLE);
			break;
		case R.id.homepage_follwers:
			MobclickAgent.onEvent(this, "me2_click_follower");
			// 我的粉丝
			mMyPostListView.setVisibility(View.GONE);
			mMyFollowerListView.setVisibility(View.VISIBLE);
			homepage_userinfo.setVisibility(View.GONE);
			followerStyle = 0;
			loadFollowers();

			layoutButtom.setVisibility(View.INVISIBLE);
			mypostButtom.setVisibility(View.INVISIBLE);
			attationsButtom.setVisibility(View.INVISIBLE);
			followerButtom.setVisibility(View.VISIBLE);
			break;
		case R.id.homepage_daka:// 打卡
			MobclickAgent.onEvent(this, "me2_click_daka");
			// Awards check-in points and updates UserInfo first, so the day count shown below
			// already includes today; removing the listener stops a second check-in while this
			// screen stays up.
			IntegralTask.AddIntegral(IntegralTask.DAKA, true);

			UserInfo.getIns().setattence();
			daka.setOnClickListener(null);
			daka.setText("已打卡");
			daka.setBackgroundResource(R.drawable.daka_shape_not);
			daka_text_show.setText("已打卡" + UserInfo.getIns().AttenceNums + "天" + " .");
			break;
		case R.id.homepage_share:// 分享
			MobclickAgent.onEvent(this, "share");
			// Sharing needs the percentage from the profile, so the tap does nothing until a
			// profile has arrived.
			if (mBaseUserResponse == null) {
				break;
			}

			Intent in = new Intent(this, MySharePlatformatActivity.class);

			// Reuses the text already shown in today_study_time, so the message repeats its whole
			// sentence rather than only the duration.
			String content = " 我正在使用雅思口语应用，今日的累计学习时长为"
					+ today_study_time.getText().toString() + "，击败全国"
					+ mBaseUserResponse.per + "%的用户,快来一起让学习吧！下载地址:"
					+ "http://203.0.113.10:8006/ielts_sharelink.html";
			in.putExtra("content", content);
			in.putExtra("title", "雅思口语");
			in.putExtra("clickUrl", "http://203.0.113.10:8006/ielts_sharelink.html");

			startActivity(in);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setAllListener();
		userId = this.getIntent().getIntExtra("userId", 0);
		myId = UserInfo.getIns().Id;
		loadUserInfo();

		layoutButtom.setVisibility(View.VISIBLE);
		mypostButtom.setVisibility(View.INVISIBLE);
		attationsButtom.setVisibility(View.INVISIBLE);
		followerButtom.setVisibility(View.INVISIBLE);

		homepage_userinfo.setVisibility(View.VISIBLE);
		mMyPostListView.setVisibility(View.GONE);
		mMyFollowerListView.setVisibility(View.GONE);
		// 判断今天是否已经打卡
		// 是 判断今天是否为本人
		// 是 判断连续打卡次数
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		// Check-in and share are offered only on one's own page. The button is disabled when the
		// stored check-in date equals today in yyyy-MM-dd form; a null stored date leaves it
		// enabled.
		if (myId == userId) {
			if (UserInfo.getIns().AttenceTime != null
					&& UserInfo.getIns().AttenceTime.equals(df
							.format(new Date()))) {// new Date()为获取当前系统时间

				daka.setOnClickListener(null);
				daka.setBackgroundResource(R.drawable.daka_shape_not);
				daka.setText("已打卡");

			}
			daka_text_show.setText("已连续打卡" + UserInfo.getIns().AttenceNums
					+ "天" + " .");
		} else {
			daka.setVisibility(View.INVISIBLE);
			daka_text_show.setVisibility(View.INVISIBLE);
			share.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sends request code 27 for the user being viewed; whether it returns followers or followed
	 * users depends on followerStyle at the moment of the call.
	 */
	private void loadFollowers() {
		// 加载粉丝或关注，由 followerStyle 决定
		mNetworkDataAccessApi.sendRequest(27,
				"http://203.0.113.10:9010/Forum/getFollowers?userId=" + userId
						+ "&flag=" + followerStyle, null);
	}

	/**
	 * Nothing in this class changes pageId or pageSize, so every call asks for the same first page
	 * of 8 posts.
	 */
	private void loadPosts() {
		mNetworkDataAccessApi.sendRequest(26,
				"http://203.0.113.10:9010/Forum/getposts?userId="
						+ userId + "&pageId=" + pageId + "&pageSize="
						+ pageSize + "&myId=" + myId, null);
	}

	/**
	 * Sends myId with the request, so the reply can fill HasFollowed for this viewer.
	 */
	private void loadUserInfo() {
		mNetworkDataAccessApi.sendRequest(
				29,
				"http://203.0.113.10:9010/USER/getUserHomePage?userid=" + userId
						+ "&myId=" + myId, null);
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		if (object instanceof PostResponse) {
			PostResponse p = (PostResponse) object;
			// An empty or null post list posts no message, so any list already shown stays in
			// place.
			if (p.getPosts() != null && p.getPosts().size() > 0) {
				posts = p.getPosts();
				postHandler.sendEmptyMessage(200);
			}
		}
		if (object instanceof BaseUserResponse) {
			mBaseUserResponse = (BaseUserResponse) object;
			userInfoHandler.sendEmptyMessage(200);
		}
		if (object instanceof FollowerResponse) {
			FollowerResponse f = (FollowerResponse) object;
			followers = f.getFollowers();
			if (followers != null && followers.size() > 0) {
				followerHandler.sendEmptyMessage(200);
			} else {
				followerHandler.sendEmptyMessage(500);
			}
		}
		if (object instanceof AddFollowResponse) {

		}
	}

	@Override
	public void ReceiveDataNetError(Object object) {

	}

	@Override
	public void ReceiveDataServerError(Object object) {

	}

	@Override
	public void ReceiveDataOverTime(Object object) {

	}

	@Override
	public void ReceiveDataCancelled(Object object) {
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {

	}

	/**
	 * Each threshold is an inclusive upper bound on experience. For example, 50 gives Lv1, 51
	 * gives Lv2, 300 gives Lv3, and anything above 50000 gives Lv10; zero or negative values give
	 * Lv1.
	 */
	private void getRank() {
		if (mBaseUserResponse.experience <= 50) {
			rankNum = 1;
			rank.setText("Lv" + 1);
			rank_image.setBackgroundResource(R.drawable.rank_01);
		} else if (mBaseUserResponse.experience <= 200) {
			rankNum = 2;
			rank.setText("Lv" + 2);
			rank_image.setBackgroundResource(R.drawable.rank_02);
		} else if (mBaseUserResponse.experience <= 500) {
			rankNum = 3;
			rank.setText("Lv" + 3);
			rank_image.setBackgroundResource(R.drawable.rank_03);
		} else if (mBaseUserResponse.experience <= 1000) {
			rankNum = 4;
			rank.setText("Lv" + 4);
			rank_image.setBackgroundResource(R.drawable.rank_04);
		} else if (mBaseUserResponse.experience <= 2000) {
			rankNum = 5;
			rank.setText("Lv" + 5);
			rank_image.setBackgroundResource(R.drawable.rank_05);
		} else if (mBaseUserResponse.experience <= 5000) {
			rankNum = 6;
			rank.setText("Lv" + 6);
			rank_image.setBackgroundResource(R.drawable.rank_06);
		} else if (mBaseUserResponse.experience <= 10000) {
			rankNum = 7;
			rank.setText("Lv" + 7);
			rank_image.setBackgroundResource(R.drawable.rank_07);
		} else if (mBaseUserResponse.experience <= 20000) {
			rankNum = 8;
			rank.setText("Lv" + 8);
			rank_image.setBackgroundResource(R.drawable.rank_08);
		} else if (mBaseUserResponse.experience <= 50000) {
			rank.setText("Lv" + 9);
			rankNum = 9;
			rank_image.setBackgroundResource(R.drawable.rank_09);
		} else {
			rankNum = 10;
			rank.setText("Lv" + 10);
			rank_image.setBackgroundResource(R.drawable.rank_10);
		}
	}

	/**
	 * Turns seconds into a Chinese duration whose units depend on size. For example, 3725 gives
	 * 1小时2分5秒 (3725/60=62, 62%60=2, 3725/3600=1). 90000 gives 1天1小时0分, with seconds dropped from
	 * one day up. From 2592000 on it shows months of 30 days plus days and hours, for example
	 * 1个月0天0小时.
	 */
	private String getTime(int time) {
		String result;
		if (time < 60) {
			// 秒
			String s = time + "秒";
			result = s;
		} else if (60 <= time && time < 3600) {
			// 分,秒
			String s = time % 60 + "秒";
			String m = time / 60 + "分";
			result = m + s;
		} else if (3600 <= time && time < 86400) {
			// 时 分 秒
			String s = time % 60 + "秒";
			String m = time / 60 % 60 + "分";
			String h = time / 60 / 60 % 24 + "小时";
			result = h + m + s;
		} else if (86400 <= time && time < 2592000) {
			// 时 天 分
			String m = time / 60 % 60 + "分";
			String h = time / 60 / 60 % 24 + "小时";
			String d = time / 60 / 60 / 24 % 30 + "天";

			result = d + h + m;
		} else {
			// 时 天 月
			String h = time / 60 / 60 % 24 + "小时";
			String d = time / 60 / 60 / 24 % 30 + "天";
			String mm = time / 60 / 60 / 24 / 30 + "个月";
			result = mm + d + h;
		}

		return result;
	}

	/**
	 * Colours from the character after the first start match through the end marker itself. For
	 * example, in "今日学习了5秒." "了" is at index 4 and "." at index 7, so the span covers indices 5 to
	 * 8, which is "5秒.". A missing start gives index -1, so colouring begins at 0.
	 */
	private void Strong(TextView tv, String text, String start, String end) {
		temp = new SpannableStringBuilder(text);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.TextColorGreen));
		temp.setSpan(span, text.indexOf(start) + 1, text.indexOf(end) + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(temp);
	}

	/**
	 * Shared builder that each Strong call replaces; nothing keeps it between calls.
	 */
	SpannableStringBuilder temp = null;
}
