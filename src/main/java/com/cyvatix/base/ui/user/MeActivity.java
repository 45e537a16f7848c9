/*
 * Shows a profile page for the user whose id comes in the "userId" extra: header counts and sign,
 * a study-chart web page, and two paged sections, one for courses (sign-up and collected) and one
 * for answers (uploaded and local). Loading runs as a chain. OnFillData asks for the user page,
 * and sendRequestSuccess then receives the user model, the answers and the courses in turn; each
 * later request is started by the response before it. Each response is posted to a Handler, which
 * rebuilds the matching views. The courseStyle and answerStyle fields are shared between the page
 * listeners and sendRequestSuccess, so a list response is stored under whichever page is selected
 * when it arrives. On the viewer's own page, clicks can edit the sign, replace the background and
 * upload a new avatar; a finished avatar upload refreshes caches and broadcasts so that this page
 * and the main page reload the image.
 */
package com.cyvatix.base.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_App;
import com.sydanex.project.UserInfo;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.sydanex.project.json.NetWork;
import com.sydanex.project.json.TaotaoURL;
import com.cyvatix.base.response.BaseAnswerResponse;
import com.cyvatix.base.response.BaseCourseResponse;
import com.cyvatix.base.response.model.AnswerModel;
import com.cyvatix.base.response.model.BaseCourseModel;
import com.cyvatix.base.response.model.UserRelatedModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.UploadUtil;
import com.cyvatix.base.widget.MyCourse_Item;
import com.sydanex.project.ui.customView.MyLoading;
import com.cyvatix.base.widget.MyRoundHead;
import com.cyvatix.base.widget.MyScrollView1;
import com.sydanex.project.ui.customView.MyTopBar;
import com.cyvatix.base.widget.MyViewPager2;
import com.cyvatix.base.widget.MyViewPagerCurrentBar;
import com.cyvatix.base.widget.SubjectAnswer;
import com.cyvatix.base.widget.UserTagTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile page for one user, chosen by the "userId" extra. Comparing that id with UserInfo's Id
 * decides whether the page shows the owner's own controls or another user's follow and chat
 * buttons.
 */
public class MeActivity extends BaseFragmentActivity implements UploadUtil.OnUploadProcessListener {

	// 广播相关
	private final String ACTION_NAME_ME_UPDATE_HEADER_IMAGE = "ME_UPDATE_HEADER_IMAGE";
	/**
	 * Request code for the avatar picker; onActivityResult tells it apart from TO_SELECT_PICTURE
	 * (32) to decide whether the result replaces the round head or the background.
	 */
	public final static int UPDATE_USER_HEADER = 20;

	/**
	 * Bound to the same view id as mMyScrollView1. This reference receives the scroll listener and
	 * the scrollTo call, while the other is only made visible once the profile arrives.
	 */
	private MyScrollView1 mScrollView;
	private ImageView user_home_bg;
	private WebView mWebView;

	private MyRoundHead mMyRoundHead;

	private MyScrollView1 mMyScrollView1;

	private LinearLayout mWordWrapView;
	private TextView username;

	private TextView userIdStr;
	private TextView attation;
	private TextView follwers;
	private TextView zan;
	private TextView jifen_value;
	private TextView coupon_value;
	private TextView bieren_jifen_value;
	private ImageView jifen_image;
	private ImageView bieren_jifen_image;

	/**
	 * Local file path handed to the picture selector when the background is changed. It is built
	 * once in OnBindingViewProperty from the viewer's own Id; for example, Id 42 gives
	 * LOCAL_AVATAR_PATH + separator + "42.png".
	 */
	private String ImagePath;

	/**
	 * Only one of other_show and myself_show is made visible, depending on whether userId equals
	 * the viewer's own Id in OnFillData.
	 */
	private RelativeLayout other_show;
	private RelativeLayout myself_show;
	private RelativeLayout bieren_jifen_show;
	private ImageView eidt_usersign;
	private TextView me_chat_button;
	private TextView me_attention_button;
	// 用户模型数据
	private UserRelatedModel mUserRelatedModel;

	private ImageView coupon_image;

	private RelativeLayout jifen;
	private RelativeLayout coupon;

	// 课程相关
	private MyViewPager2 mMyViewPagerCourse;
	private MyViewPagerCurrentBar mMyViewPagerCurrentBarCourse;
	/**
	 * Each course list stays null until a non-empty course response arrives for its page. While
	 * either list is null, every page switch in the course pager sends the course request again.
	 */
	private List<BaseCourseModel> Baomingcourses = null;
	private List<BaseCourseModel> Collectcourses = null;

	// 答案相关
	private MyViewPager2 mMyViewPagerAnswer;
	private MyViewPagerCurrentBar mMyViewPagerCurrentBarAnswer;
	/**
	 * Each answer response for its style replaces the list, even when it is empty. A null list
	 * therefore means only that no response for that page has arrived yet.
	 */
	private List<AnswerModel> uploadAnswers = null;
	private List<AnswerModel> localAnswers = null;
	private TextView webview_loading;

	private EditText userSign;
	private TextView userSignText;

	private LinearLayout click_area;
	/**
	 * Page selector shared by the course request and its response: 1 means the sign-up page, and
	 * any other value means the collect page. It starts at 1 so that the first course response
	 * fills the sign-up page.
	 */
	private int courseStyle = 1;
	private int answerStyle = 1;

	/**
	 * Id of the profile being shown. It stays 0 until OnFillData reads the extra, and it also
	 * stays 0 when the extra is missing.
	 */
	private int userId = 0;
	private MyLoading mMyLoading;
	/**
	 * Created by a field initializer with the no-argument Handler constructor, so it runs on the
	 * thread that built the activity. It receives what 200 after a course response has been stored
	 * and rebuilds the page chosen by the current courseStyle.
	 */
	private Handler courseHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				loadCourse(courseStyle);

				break;

			default:
				break;
			}
		}
	};
	/**
	 * Same role as courseHandler for answers: what 200 rebuilds the upload page or the local page
	 * according to answerStyle at handling time.
	 */
	private Handler answerHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				loadAnswer(answerStyle);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * These four pages are created in code rather than found in the layout. initCourseView and
	 * initAnswerView hand them to the pagers, and the load and update methods clear and refill
	 * them in place.
	 */
	LinearLayout linearlayout_baiming;
	LinearLayout linearlayout_collect;
	LinearLayout linearlayout_answer_upload;
	LinearLayout linearlayout_answer_local;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		InitStatusBar = false;
		setContentView(R.layout.me);
		bieren_jifen_show = (RelativeLayout) findViewById(R.id.bieren_jifen_show);
		bieren_jifen_image = (ImageView) findViewById(R.id.bieren_jifen_image);
		bieren_jifen_value = (TextView) findViewById(R.id.bieren_jifen_value);
		mMyScrollView1 = (MyScrollView1) findViewById(R.id.me_scrollview);
		me_attention_button = (TextView) findViewById(R.id.me_attention_button);
		userSign = (EditText) findViewById(R.id.userSign);
		me_chat_button = (TextView) findViewById(R.id.me_chat_button);
		other_show = (RelativeLayout) findViewById(R.id.other_show);
		myself_show = (RelativeLayout) findViewById(R.id.myself_show);
		userSignText = (TextView) findViewById(R.id.userSignText);
		eidt_usersign = (ImageView) findViewById(R.id.eidt_usersign);
		webview_loading = (TextView) findViewById(R.id.webview_loading);
		// The pages must exist before initCourseView and initAnswerView run below, because those
		// methods add children to them and pass them to the pagers.
		linearlayout_baiming = new LinearLayout(this);
		linearlayout_collect = new LinearLayout(this);
		linearlayout_answer_upload = new LinearLayout(this);
		linearlayout_answer_local = new LinearLayout(this);
		baseTopBar = (MyTopBar) findViewById(R.id.me_topbar);
		user_home_bg = (ImageView) findViewById(R.id.user_home_bg);
		mMyViewPagerCourse = (MyViewPager2) findViewById(R.id.mycourses);
		username = (TextView) findViewById(R.id.username);
		userIdStr = (TextView) findViewById(R.id.useridstr);
		mMyViewPagerCurrentBarAnswer = (MyViewPagerCurrentBar) findViewById(R.id.me_answer_viewpager_bar);
		mMyViewPagerAnswer = (MyViewPager2) findViewById(R.id.myanswers);
		jifen_value = (TextView) findViewById(R.id.jifen_value);
		jifen_image = (ImageView) findViewById(R.id.jifen_image);
		coupon_image = (ImageView) findViewById(R.id.coupon_image);
		coupon_value = (TextView) findViewById(R.id.coupon_value);
		mMyRoundHead = (MyRoundHead) findViewById(R.id.user_home_header);
		mWebView = (WebView) findViewById(R.id.me_study_report);
		mScrollView = (MyScrollView1) findViewById(R.id.me_scrollview);
		mWordWrapView = (LinearLayout) findViewById(R.id.user_tag);
		mMyViewPagerCurrentBarCourse = (MyViewPagerCurrentBar) findViewById(R.id.me_course_viewpager_bar);
		attation = (TextView) findViewById(R.id.attation);
		follwers = (TextView) findViewById(R.id.follwers);
		zan = (TextView) findViewById(R.id.zan);
		coupon = (RelativeLayout) findViewById(R.id.coupon);
		mMyLoading = (MyLoading) findViewById(R.id.loading);
		jifen = (RelativeLayout) findViewById(R.id.jifen);
		click_area = (LinearLayout) findViewById(R.id.click_area);
		// Dots are hidden because page position is shown by the two MyViewPagerCurrentBar tab bars
		// instead.
		mMyViewPagerCourse.ShowDot(false);
		mMyViewPagerAnswer.ShowDot(false);
		initCourseView();
		initAnswerView();
		registerBoradcastReceiver_ME();
	}

	@Override
	protected void OnInitConfig() {
		super.OnInitConfig();
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		// The top bar starts fully transparent; the scroll listener in setAllListener raises its
		// alpha as the page scrolls.
		baseTopBar.setApl(0);
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("个人");
		mMyViewPagerCurrentBarCourse.setStyle(1, getResources().getColor(
				CPResourceUtil.getColorId(MeActivity.this, "theme_color")),
				getResources().getColor(
						CPResourceUtil.getColorId(MeActivity.this, "grey")));
		// Tab indexes are 0-based, while the pager page ids passed to OnSelectedPage start at 1.
		// That is why the page listeners call show(pageId - 1).
		mMyViewPagerCurrentBarCourse.addItem("报名", 0);
		mMyViewPagerCurrentBarCourse.addItem("收藏", 1);
		mMyViewPagerCurrentBarAnswer.setStyle(1, getResources().getColor(
				CPResourceUtil.getColorId(MeActivity.this, "theme_color")),
				getResources().getColor(
						CPResourceUtil.getColorId(MeActivity.this, "grey")));
		mMyViewPagerCurrentBarAnswer.addItem("上传", 0);
		mMyViewPagerCurrentBarAnswer.addItem("本地", 1);
		coupon_image.setBackgroundResource(CPResourceUtil.getDrawableId(this,
				"coupon"));
		jifen_image.setBackgroundResource(CPResourceUtil.getDrawableId(this,
				"jifen"));
		bieren_jifen_image.setBackgroundResource(CPResourceUtil.getDrawableId(
				this, "jifen"));
		eidt_usersign.setBackgroundResource(CPResourceUtil.getDrawableId(this,
				"sign_edit"));
		// Example: LOCAL_AVATAR_PATH "/a" with Id 42 becomes "/a" + File.separator + "42.png".
		ImagePath = new StringBuilder(String.valueOf(FileUtil.LOCAL_AVATAR_PATH))
				.append(File.separator).append(UserInfo.getIns().Id)
				.append(".png").toString();
	}

	@Override
	protected void OnFillData() {
		super.OnFillData();
		if (mUserRelatedModel == null) {
			mMyLoading.showLoading();
			userId = getIntent().getIntExtra("userId", 0);
			// The avatar is keyed by USER_IMAGE_URL + userId. The avatar upload clears the cache
			// for this same key, and reloadHeadaerImage displays it again.
			BitmapApi.getBitmapApi().display(
					mMyRoundHead,
					new StringBuilder(String.valueOf(Config_App.USER_IMAGE_URL)).append(userId)
							.toString());
			// Owner view: the top bar gets the settings icon, whose right click opens settings.
			// Any other id shows the follow and chat buttons and hides the sign edit icon.
			if (userId == UserInfo.getIns().Id) {
				baseTopBar.setRight(
						CPResourceUtil.getDrawableId(this, "setting"), "");
				myself_show.setVisibility(View.VISIBLE);
				bieren_jifen_show.setVisibility(View.GONE);
			} else {
				bieren_jifen_show.setVisibility(View.VISIBLE);
				other_show.setVisibility(View.VISIBLE);
				me_chat_button.setBackgroundResource(CPResourceUtil
						.getDrawableId(this, "widget_mytextview_bg"));
				me_attention_button.setBackgroundResource(CPResourceUtil
						.getDrawableId(this, "widget_mytextview_bg"));
				eidt_usersign.setVisibility(View.INVISIBLE);
			}

			// The query carries the profile id, a channel picked by Config_App.isTaotaoSpoken(),
			// and an optional studytype. For example, userId 7 with meDisplay "web_study_time" and
			// isTaotaoSpoken true ends with "userid=7&channels=toefl&studytype=studied".
			String loadUrl = "http://www.app.example:8080/study_chart.html?userid="
					+ userId
					+ "&channels="
					+ (Config_App.isTaotaoSpoken() ? "toefl" : "ielts");
			// The same meDisplay extra is read again in handler, where any non-empty value scrolls
			// the page down to this chart.
			String meDisplay = getIntent().getStringExtra("meDisplay");
			if ("web_study_time".equals(meDisplay))
				loadUrl = loadUrl + "&studytype=studied";
			else if ("web_finish_rate".equals(meDisplay))
				loadUrl = loadUrl + "&studytype=completed";

			mWebView.loadUrl(NetWork.serverUrl(loadUrl));
			// First link of the loading chain: the UserRelatedModel that comes back to
			// sendRequestSuccess triggers the answer request, and that in turn triggers the course
			// request.
			ClientApi.getUserPage(userId);
		}
	}

	@Override
	public void setAllListener() {
		super.setAllListener();
		coupon.setOnClickListener(this);
		jifen.setOnClickListener(this);
		click_area.setOnClickListener(this);
		coupon_image.setOnClickListener(this);
		me_attention_button.setOnClickListener(this);
		me_chat_button.setOnClickListener(this);
		jifen_image.setOnClickListener(this);
		attation.setOnClickListener(this);
		follwers.setOnClickListener(this);
		zan.setOnClickListener(this);
		user_home_bg.setOnClickListener(this);
		eidt_usersign.setOnClickListener(this);
		mMyRoundHead.setOnClickListener(this);
		mMyViewPagerCurrentBarCourse
				.setOnViewPagerCurrentBarListener(new MyViewPagerCurrentBar.OnViewPagerCurrentBarListener() {

					@Override
					public void chose(int pageId) {
						// A tab click moves both the bar highlight and the pager. The pager's own
						// OnSelectedPage listener then updates the style field and the height.
						mMyViewPagerCurrentBarCourse.show(pageId);
						mMyViewPagerCourse.showViewPager(pageId);
					}
				});

		mMyViewPagerCurrentBarAnswer
				.setOnViewPagerCurrentBarListener(new MyViewPagerCurrentBar.OnViewPagerCurrentBarListener() {

					@Override
					public void chose(int pageId) {
						mMyViewPagerCurrentBarAnswer.show(pageId);
						mMyViewPagerAnswer.showViewPager(pageId);
					}
				});

		mScrollView.setOnMyScrollViewListener(new MyScrollView1.OnMyScrollViewListener() {

			@Override
			public void ToTop(int top) {
				// Alpha is 2 * top / 1000. For example, a top of 250 gives 0.5 and a top of 500
				// gives 1.0; larger offsets pass values above 1 to setApl.
				float temp = top;
				float totop = 2 * temp / 1000;
				baseTopBar.setApl(totop);
			}
		});
		mMyViewPagerCourse
				.setOnMyViewPagerListener(new MyViewPager2.OnMyViewPagerListener() {

					@Override
					public void OnSelectedPage(int pageId) {
						// The style is set before the request below, so the response that comes
						// back is stored under the page that was just selected.
						courseStyle = pageId;
						mMyViewPagerCurrentBarCourse.show(pageId - 1);

						if (Baomingcourses == null
								|| Collectcourses == null) {
							ClientApi.getMyCourses(userId, 1, 2, courseStyle);
						}

						// Heights follow the counts kept by the last rebuild: two or more items
						// use dimens_60, fewer use dimens_25. These match the heights
						// updateCourseBaoming and updateCourseCollect set when they run.
						if (pageId == 1) {// 报名
							if (baomingNums >= 2) {
								mMyViewPagerCourse
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												(int) MeActivity.this
														.getResources()
														.getDimension(
																R.dimen.dimens_60)));
							} else {
								mMyViewPagerCourse
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												(int) MeActivity.this
														.getResources()
														.getDimension(
																R.dimen.dimens_25)));
							}

						} else {// 收藏
							if (collectCourseSize >= 2) {
								mMyViewPagerCourse
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												(int) MeActivity.this
														.getResources()
														.getDimension(
																R.dimen.dimens_60)));
							} else {
								mMyViewPagerCourse
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												(int) MeActivity.this
														.getResources()
														.getDimension(
																R.dimen.dimens_25)));
							}
						}
					}
				});
		mMyViewPagerAnswer
				.setOnMyViewPagerListener(new MyViewPager2.OnMyViewPagerListener() {

					@Override
					public void OnSelectedPage(int pageId) {
						// Same scheme as the course pager. Page 2 is local and any other page is
						// upload; two or more answers use dimens_100, fewer use dimens_45.
						answerStyle = pageId;
						mMyViewPagerCurrentBarAnswer.show(pageId - 1);

						if (uploadAnswers == null
								|| localAnswers == null) {
							ClientApi.getMyAnswers(userId, 1, 2, answerStyle);
						}

						// Example: if the local page last rendered 3 answers, localanswers is 3,
						// so switching to page 2 sets the height to dimens_100.
						if (pageId == 2) {// 本地
							if (localanswers >= 2) {
								mMyViewPagerAnswer
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												(int) MeActivity.this
														.getResources()
														.getDimension(
																R.dimen.dimens_100)));
							} else {
								mMyViewPagerAnswer
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												(int) MeActivity.this
														.getResources()
														.getDimension(
																R.dimen.dimens_45)));
							}
						} else {// 上传
							if (uploadanswers >= 2) {
								mMyViewPagerAnswer
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												(int) MeActivity.this
														.getResources()
														.getDimension(
																R.dimen.dimens_100)));
							} else {
								mMyViewPagerAnswer
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												(int) MeActivity.this
														.getResources()
														.getDimension(
																R.dimen.dimens_45)));
							}
						}
					}
				});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The loading label over the chart is hidden once the page has finished loading.
				webview_loading.setVisibility(View.GONE);

			}
		});
		// JavaScript is enabled on this web view so the chart page's scripts can run.
		mWebView.getSettings().setJavaScriptEnabled(true);

	}

	/**
	 * Fills the header from mUserRelatedModel on what 200. The failure callbacks post 300, which
	 * matches no case and so does nothing here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mMyLoading.closeLoading();
				BitmapApi.getBitmapApi().display(user_home_bg,
						mUserRelatedModel.UserBgImage);
				mMyScrollView1.setVisibility(View.VISIBLE);
				username.setText(mUserRelatedModel.UserName);
				userIdStr.setText(mUserRelatedModel.IdString);
				attation.setText("关注 " + mUserRelatedModel.AttentionNums);
				follwers.setText("粉丝 " + mUserRelatedModel.FollowerNums);
				zan.setText("赞  " + mUserRelatedModel.ZanNums);
				coupon_value.setText(mUserRelatedModel.CouponSum + "");
				jifen_value.setText(mUserRelatedModel.IntegralsSum + "");
				bieren_jifen_value.setText(mUserRelatedModel.IntegralsSum + "");
				userSignText.setText(mUserRelatedModel.Sign);
				userSign.setText(mUserRelatedModel.Sign);
				// Only HasFollow 1 changes the button here. For any other value, the button keeps
				// the label and background it got from the layout and OnFillData.
				if (mUserRelatedModel.HasFollow == 1) {
					me_attention_button.setText("已关注");
					me_attention_button.setBackgroundResource(CPResourceUtil
							.getDrawableId(MeActivity.this,
									"widget_mytextview_press_bg"));
				}
				loadUserTag();
				String meDisplay = getIntent()
						.getStringExtra("meDisplay");
				// Scrolls down by twice the dimens_57 pixel size. For example, if dimens_57
				// resolves to 100 px, the view scrolls to y = 200.
				if (meDisplay != null && !meDisplay.isEmpty()) {
					int scrollDown = getResources().getDimensionPixelSize(
							R.dimen.dimens_57);
					mScrollView.scrollTo(0, scrollDown * 2);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof UserRelatedModel) {
			mUserRelatedModel = (UserRelatedModel) object;
			// The views are filled through handler, and the answer request that follows uses
			// answerStyle, which is 1 unless a page switch has already changed it.
			handler.sendEmptyMessage(200);

			// 获取回答相关
			ClientApi.getMyAnswers(userId, 1, 2, answerStyle);

		} else if (object instanceof BaseCourseResponse) {
			BaseCourseResponse temp = (BaseCourseResponse) object;

			// An empty or missing course list leaves the stored list untouched, but the page is
			// still rebuilt. With a still-null list, that rebuild shows the "no courses" text.
			if (temp != null && temp.CommonCourses != null
					&& temp.CommonCourses.size() > 0) {
				if (courseStyle == 1) {
					Baomingcourses = new ArrayList<BaseCourseModel>();
					Baomingcourses.addAll(temp.CommonCourses);
				} else {
					Collectcourses = new ArrayList<BaseCourseModel>();
					Collectcourses.addAll(temp.CommonCourses);
				}

			}
			courseHandler.sendEmptyMessage(200);
		} else if (object instanceof BaseAnswerResponse) {
			BaseAnswerResponse temp = (BaseAnswerResponse) object;
			// Only an upload-style answer response moves the chain on to courses. A local-style
			// response just stores its list.
			if (answerStyle == 1) {
				uploadAnswers = new ArrayList<AnswerModel>();
				uploadAnswers.addAll(temp.Answers);
				// 获取课程相关
				ClientApi.getMyCourses(userId, 1, 2, courseStyle);
			} else {
				localAnswers = new ArrayList<AnswerModel>();
				localAnswers.addAll(temp.Answers);
			}

			answerHandler.sendEmptyMessage(200);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		super.sendRequestFail_NET(urlId);
		// A network failure posts 300 to handler; no case there handles that value.
		handler.sendEmptyMessage(300);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		super.sendRequestFail_SERVER(urlId);
		handler.sendEmptyMessage(300);
	}

	/**
	 * 标签添加
	 */
	private void loadUserTag() {

		// String.split never returns null. For example, "a,b" gives two tags, while an empty
		// TagList gives one empty string and therefore one empty tag view.
		String[] tagList = mUserRelatedModel.TagList.split(",");
		if (tagList != null) {
			for (int i = 0; i < tagList.length; i++) {
				UserTagTextView temp = new UserTagTextView(this, 1);
				temp.setText(tagList[i]);
				temp.setpadding(20, 10, 20, 10);
				mWordWrapView.addView(temp);
			}

		}
	}

	/**************************** 业务 ********************************************/

	List<View> AnswerViews = new ArrayList<View>(), Courseviews = new ArrayList<View>();

	/**
	 * Builds both answer pages with a loading placeholder. The order added, upload first and local
	 * second, matches pager page ids 1 and 2 and answerStyle values 1 and 2.
	 */
	private void initAnswerView() {

		linearlayout_answer_upload.setOrientation(LinearLayout.VERTICAL);
		linearlayout_answer_local.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// uploadAnswer
		TextView nouploadAnswer = new TextView(this);
		nouploadAnswer.setText("加载中...");
		nouploadAnswer.setTextColor(getResources().getColor(R.color.grey));
		nouploadAnswer.setLayoutParams(param);
		nouploadAnswer.setGravity(Gravity.CENTER);
		nouploadAnswer.setPadding(150, 150, 150, 150);
		linearlayout_answer_upload.addView(nouploadAnswer);
		AnswerViews.add(linearlayout_answer_upload);

		// localAnswer
		TextView nolocalAnswer = new TextView(this);
		nolocalAnswer.setText("加载中...");
		nolocalAnswer.setTextColor(getResources().getColor(R.color.grey));
		nolocalAnswer.setLayoutParams(param);
		nolocalAnswer.setGravity(Gravity.CENTER);
		nolocalAnswer.setPadding(150, 150, 150, 150);
		linearlayout_answer_local.addView(nolocalAnswer);
		AnswerViews.add(linearlayout_answer_local);

		mMyViewPagerAnswer.loadWidget(AnswerViews.size(), AnswerViews);
	}

	/**
	 * Style 1 renders the upload page; any other value renders the local page.
	 */
	private void loadAnswer(int style) {
		if (style == 1) {
			loadUploadAnswer();
		} else {
			loadLocalAnswer();
		}
	}

	/**
	 * Builds both course pages with a loading placeholder. Sign-up is added first and collect
	 * second, matching courseStyle 1 and the other value.
	 */
	private void initCourseView() {

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearlayout_baiming.setOrientation(LinearLayout.VERTICAL);
		linearlayout_collect.setOrientation(LinearLayout.VERTICAL);
		linearlayout_baiming.setLayoutParams(param);
		linearlayout_collect.setLayoutParams(param);

		// 报名
		TextView gotobaoming = new TextView(this);
		gotobaoming.setText("加载中...");
		gotobaoming.setTextColor(getResources().getColor(R.color.grey));
		gotobaoming.setLayoutParams(param);
		gotobaoming.setGravity(Gravity.CENTER);
		gotobaoming.setPadding(150, 150, 150, 150);
		linearlayout_baiming.addView(gotobaoming);
		Courseviews.add(linearlayout_baiming);

		// 收藏
		TextView gotocollect = new TextView(this);
		gotocollect.setText("加载中...");
		gotocollect.setTextColor(getResources().getColor(R.color.grey));
		gotocollect.setLayoutParams(param);
		gotocollect.setGravity(Gravity.CENTER);
		gotocollect.setPadding(150, 150, 150, 150);
		linearlayout_collect.addView(gotocollect);
		Courseviews.add(linearlayout_collect);

		mMyViewPagerCourse.loadWidget(Courseviews.size(), Courseviews);
	}

	private void loadCourse(int style) {
		if (style == 1) {
			updateCourseBaoming();
		} else {
			updateCourseCollect();
		}
	}

	/**
	 * Item counts saved by the last rebuild of each page. The pager listeners read them to choose
	 * a height without re-counting the lists.
	 */
	int uploadanswers = 0;
	int localanswers = 0;
	int baomingNums = 0;
	int collectCourseSize = 0;

	/**
	 * Clears the upload page and renders one SubjectAnswer for each stored answer. It adds a MORE
	 * link when there are at least two answers and resizes the pager; a null or empty list shows
	 * the "no uploaded answers" text instead.
	 */
	private void loadUploadAnswer() {
		linearlayout_answer_upload.removeAllViews();
		uploadanswers = (uploadAnswers == null ? 0 : uploadAnswers.size());
		if (uploadanswers != 0) {
			linearlayout_answer_upload.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < uploadanswers; i++) {
				SubjectAnswer temp = new SubjectAnswer(this);
				temp.loadData(uploadAnswers.get(i));
				linearlayout_answer_upload.addView(temp);
			}

			if (uploadanswers > 1) {
				TextView loadmore = new TextView(this);
				loadmore.setText("MORE");
				loadmore.setTextColor(getResources()
						.getColor(R.color.theme_color));
				loadmore.setPadding(20, 15, 20, 15);
				loadmore.setGravity(Gravity.CENTER);
				loadmore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens the full answer list with type 0 for uploaded answers; the local
						// page passes 1.
						UIHelper.redirectToMyAnswerFragmentActivity(
								MeActivity.this, 0, userId);
					}
				});
				linearlayout_answer_upload.addView(loadmore);
			}

			if (uploadanswers >= 2) {
				mMyViewPagerAnswer.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) this.getResources().getDimension(
								R.dimen.dimens_100)));
			} else {
				mMyViewPagerAnswer.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) this.getResources().getDimension(
								R.dimen.dimens_45)));
			}

		} else {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			TextView nouploadCourse = new TextView(this);
			nouploadCourse.setText("暂无上传的答案");
			nouploadCourse.setTextColor(getResources().getColor(R.color.grey));
			nouploadCourse.setLayoutParams(param);
			nouploadCourse.setGravity(Gravity.CENTER);
			nouploadCourse.setPadding(150, 150, 150, 150);
			linearlayout_answer_upload.addView(nouploadCourse);

			mMyViewPagerAnswer.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) this.getResources()
							.getDimension(R.dimen.dimens_45)));
		}
	}

	/**
	 * Mirror of loadUploadAnswer for the local list, using its own count field, MORE type 1 and
	 * empty text.
	 */
	private void loadLocalAnswer() {
		linearlayout_answer_local.removeAllViews();
		localanswers = (localAnswers == null ? 0 : localAnswers.size());
		if (localanswers != 0) {
			linearlayout_answer_local.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < localanswers; i++) {
				SubjectAnswer temp = new SubjectAnswer(this);
				temp.loadData(localAnswers.get(i));
				linearlayout_answer_local.addView(temp);
			}

			if (localanswers > 1) {
				TextView loadmore = new TextView(this);
				loadmore.setText("MORE");
				loadmore.setTextColor(getResources()
						.getColor(R.color.theme_color));
				loadmore.setPadding(20, 15, 20, 15);
				loadmore.setGravity(Gravity.CENTER);
				loadmore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						UIHelper.redirectToMyAnswerFragmentActivity(
								MeActivity.this, 1, userId);
					}
				});
				linearlayout_answer_local.addView(loadmore);
			}

			if (localanswers >= 2) {
				mMyViewPagerAnswer.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) this.getResources().getDimension(
								R.dimen.dimens_100)));
			} else {
				mMyViewPagerAnswer.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) this.getResources().getDimension(
								R.dimen.dimens_45)));
			}

		} else {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			TextView nolocalCourse = new TextView(this);
			nolocalCourse.setText("暂无本地答案");
			nolocalCourse.setTextColor(getResources().getColor(R.color.grey));
			nolocalCourse.setLayoutParams(param);
			nolocalCourse.setGravity(Gravity.CENTER);
			nolocalCourse.setPadding(150, 150, 150, 150);
			linearlayout_answer_local.addView(nolocalCourse);
			mMyViewPagerAnswer.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) this.getResources()
							.getDimension(R.dimen.dimens_45)));
		}
	}

	/**
	 * Clears the sign-up page and renders one MyCourse_Item for each stored course. It adds MORE
	 * when there are at least two and resizes the course pager; with none, a centered empty-state
	 * text is shown at dimens_25 height.
	 */
	private void updateCourseBaoming() {
		linearlayout_baiming.removeAllViews();
		baomingNums = (Baomingcourses == null ? 0 : Baomingcourses.size());
		if (baomingNums != 0) {
			linearlayout_baiming.setOrientation(LinearLayout.VERTICAL);
			// Side padding of dimens_2 is applied only on this page; the collect page sets none.
			int padding = (int) this.getResources()
					.getDimension(R.dimen.dimens_2);
			linearlayout_baiming.setPadding(padding, 0, padding, 0);
			for (int i = 0; i < baomingNums; i++) {
				MyCourse_Item temp = new MyCourse_Item(this);
				temp.isFromUser(true);
				temp.fillData(Baomingcourses.get(i));
				linearlayout_baiming.addView(temp);
			}

			if (baomingNums > 1) {

				TextView loadmore = new TextView(this);
				loadmore.setText("MORE");
				loadmore.setTextColor(getResources()
						.getColor(R.color.theme_color));
				loadmore.setPadding(20, 20, 20, 35);
				loadmore.setGravity(Gravity.CENTER);
				loadmore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Both course pages open the same course list activity for this profile's
						// userId.
						UIHelper.redirectToMyCourseFragmentActivity(
								MeActivity.this, userId);
					}
				});
				linearlayout_baiming.addView(loadmore);
			}

			// Two or more courses use dimens_60 here; the page-change listener uses the same
			// height for the same count.
			if (baomingNums >= 2) {
				mMyViewPagerCourse.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) this.getResources().getDimension(R.dimen.dimens_60)));
			} else {
				mMyViewPagerCourse.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) this.getResources().getDimension(R.dimen.dimens_25)));
			}
		} else {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			TextView nobookCourses = new TextView(this);
			nobookCourses.setText("暂无报名的课程");
			nobookCourses.setTextColor(getResources().getColor(R.color.grey));
			nobookCourses.setLayoutParams(param);
			nobookCourses.setGravity(Gravity.CENTER);
			linearlayout_baiming.addView(nobookCourses);

			mMyViewPagerCourse.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) this.getResources().getDimension(R.dimen.dimens_25)));
		}
	}

	/**
	 * Same flow as updateCourseBaoming for the collected list, using collectCourseSize and its own
	 * empty text.
	 */
	private void updateCourseCollect() {
		linearlayout_collect.removeAllViews();
		collectCourseSize = (Collectcourses == null ? 0 : Collectcourses
				.size());
		if (collectCourseSize != 0) {
			linearlayout_collect.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < collectCourseSize; i++) {
				MyCourse_Item temp = new MyCourse_Item(this);
				temp.fillData(Collectcourses.get(i));
				temp.isFromUser(true);
				linearlayout_collect.addView(temp);
			}

			if (collectCourseSize > 1) {

				TextView loadmore = new TextView(this);
				loadmore.setText("MORE");
				loadmore.setTextColor(getResources()
						.getColor(R.color.theme_color));
				loadmore.setPadding(20, 20, 20, 35);
				loadmore.setGravity(Gravity.CENTER);
				loadmore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						UIHelper.redirectToMyCourseFragmentActivity(
								MeActivity.this, userId);
					}
				});
				linearlayout_collect.addView(loadmore);
			}

			if (collectCourseSize >= 2) {
				mMyViewPagerCourse.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) this.getResources().getDimension(R.dimen.dimens_60)));
			} else {
				mMyViewPagerCourse.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						(int) this.getResources().getDimension(R.dimen.dimens_25)));
			}
		} else {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			TextView nocollectcourses = new TextView(this);
			nocollectcourses.setText("暂无收藏的课程");
			nocollectcourses.setTextColor(getResources().getColor(R.color.grey));
			nocollectcourses.setLayoutParams(param);
			nocollectcourses.setGravity(Gravity.CENTER);
			linearlayout_collect.addView(nocollectcourses);

			mMyViewPagerCourse.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) this.getResources().getDimension(R.dimen.dimens_25)));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A tap on the click area ends sign editing: the edited text is copied into the read-only
		// label, the editor is hidden and the soft keyboard is dismissed.
		if (v.getId() == R.id.click_area) {

			if (userId == UserInfo.getIns().Id) {
				userSignText.setVisibility(View.VISIBLE);
				userSignText.setText(userSign.getText().toString());
				userSign.setVisibility(View.GONE);

				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(userSign.getWindowToken(), 0);
			}

		} else if (v.getId() == R.id.attation) {
			// The attention count opens the follower screen with 1, and the follower count opens
			// it with 0.
			UIHelper.redirectToMyFollower(this, 1);
		} else if (v.getId() == R.id.follwers) {
			UIHelper.redirectToMyFollower(this, 0);
		} else if (v.getId() == R.id.user_home_bg) {
			if (userId == UserInfo.getIns().Id) {
				// The selector receives ImagePath and a 150 by 200 size. Its result comes back
				// under TO_SELECT_PICTURE and is uploaded by updateUserBgImage.
				Intent intent = new Intent(this, PictureSelectActivity.class);
				intent.putExtra("imagePath", ImagePath);
				intent.putExtra("Height", 150);
				intent.putExtra("Width", 200);
				startActivityForResult(intent, TO_SELECT_PICTURE);
			}
		} else if (v.getId() == R.id.eidt_usersign) {
			// Swaps the label for the editor, makes it focusable and then requests focus, so the
			// soft keyboard shown next has a target.
			if (userId == UserInfo.getIns().Id) {
				userSignText.setVisibility(View.GONE);
				userSign.setVisibility(View.VISIBLE);
				userSign.setFocusable(true);
				userSign.setCursorVisible(true);
				userSign.setFocusableInTouchMode(true);
				userSign.requestFocus();

				InputMethodManager inputManager = (InputMethodManager) userSign
						.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(userSign, 0);
			}
		} else if (v.getId() == R.id.user_home_header) {
			if (userId == UserInfo.getIns().Id) {
				updateUserHeader();
			}
		} else if (v.getId() == R.id.me_attention_button) {
			if (mUserRelatedModel != null) {
				// The button and model are flipped before the request is sent. addFollow gets 0
				// when following and 1 when unfollowing, and analytics events are recorded for
				// each direction.
				if (mUserRelatedModel.HasFollow == 0) {
					MobclickAgent.onEvent(this, "gerenzhongxinbieren_jiaguanzhu");
					mUserRelatedModel.HasFollow = 1;
					me_attention_button.setText("已关注");
					me_attention_button.setBackgroundResource(CPResourceUtil
							.getDrawableId(this, "widget_mytextview_press_bg"));
					ClientApi.addFollow(userId, 0);
				} else {
					MobclickAgent.onEvent(this, "gerenzhongxinbieren_quxiaoguanzhu");
					me_attention_button.setText("关注");
					me_attention_button.setBackgroundResource(CPResourceUtil
							.getDrawableId(this, "widget_mytextview_bg"));
					mUserRelatedModel.HasFollow = 0;
					ClientApi.addFollow(userId, 1);
				}
			}
		} else if (v.getId() == R.id.me_chat_button) {
			// Chat needs the loaded model for the display name, so it does nothing before the
			// profile arrives.
			if (mUserRelatedModel != null) {
				UIHelper.redirectToChatRoomActivity(this, userId,
						mUserRelatedModel.UserName);
			}
		} else if (v.getId() == R.id.coupon) {
			UIHelper.redirectToMyCouponActivity(this, 1);
		} else if (v.getId() == R.id.jifen) {
			UIHelper.redirectToIntegralActivity(this);
		}
	}

	public static final int TO_SELECT_PICTURE = 32;

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}

	@Override
	public void onRightClick(View v) {

		super.onRightClick(v);

		// Only the owner's page sets a right button in OnFillData; a click on it opens settings.
		UIHelper.redirectToSettingActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For both request codes, a returned Bitmap is shown at once and a returned headerPath is
		// uploaded. The background goes through updateUserBgImage and the avatar through
		// changeUserAvatar.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PICTURE) {
			if (data.getParcelableExtra("Bitmap") != null)

				user_home_bg.setImageBitmap((Bitmap) data
						.getParcelableExtra("Bitmap"));
			if (data.getStringExtra("headerPath") != null)
				updateUserBgImage(data.getStringExtra("headerPath"));

		} else if (resultCode == RESULT_OK && requestCode == UPDATE_USER_HEADER) {

			if (data.getParcelableExtra("Bitmap") != null)

				mMyRoundHead.setImageBitmap((Bitmap) data
						.getParcelableExtra("Bitmap"));
			if (data.getStringExtra("headerPath") != null) {
				changeUserAvatar(data.getStringExtra("headerPath"));

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传服务器代码
	 *
	 * @param userHeaderPath
	 *            本地图片路径
	 */
	private void changeUserAvatar(String userHeaderPath) {

		String requestURL = TaotaoURL.BASE_URL + "user/ChangeAvatar";
		String fileKey = "png";
		UploadUtil uploadUtil = UploadUtil.getInstance("image/pjpeg");
		uploadUtil.setOnUploadProcessListener(this);// 设置监听
		uploadUtil
				.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
					@Override
					public void onUploadProcess(int uploadSize) {
					}

					@Override
					public void initUpload(int fileSize) {
					}

					@Override
					public void onUploadDone(int responseCode, String message) {
						// The follow-up is posted to the UI thread, where the broadcast receiver
						// that redraws the avatar also runs.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SharedPreferences mSharedPreferences = getSharedPreferences(
										"UserInfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences
										.edit();
								// Example: own Id 42 stores HEADERIMAGE_SERVER + "42.png" under
								// the key "AvatarUrl".
								mSharedPrferEditor
										.putString(
												"AvatarUrl",
												new StringBuilder(
														String.valueOf(Config_App.HEADERIMAGE_SERVER))
														.append(UserInfo
																.getIns().Id)
														.append(".png")
														.toString());
								mSharedPrferEditor.commit();
								// The new AvatarUrl must be saved before initUserInfo rereads it.
								// The cache is cleared for the URL this page shows the avatar from,
								// so the next display fetches the new image.
								UserInfo.getIns().initUserInfo();// 重新获取一下用户头像地址

								// 清除缓存
								BitmapApi
										.getBitmapUtils(
												CPResourceUtil
														.getApplication())
										.clearCache(
												Config_App.USER_IMAGE_URL + userId);

								// 通知ME页面更新
								ME_NOTIFY();

								// 通知主页更改
								ChangeMainPageHeader();

							}
						});

					}
				});

		Map<String, String> params = new HashMap<String, String>();

		// The server is told which user the file belongs to, using the viewer's own Id as a
		// string.
		params.put("userId", UserInfo.getIns().Id + "");// 设置需要传递的参数
		uploadUtil.uploadFile(userHeaderPath, fileKey, requestURL, params);
	}

	private void updateUserBgImage(String userHeaderPath) {

		String requestURL = TaotaoURL.BASE_URL + "user/updateUserBgImage";
		String fileKey = "png";
		UploadUtil uploadUtil = UploadUtil.getInstance("image/pjpeg");
		uploadUtil.setOnUploadProcessListener(this);// 设置监听

		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", UserInfo.getIns().Id + "");// 设置需要传递的参数
		uploadUtil.uploadFile(userHeaderPath, fileKey, requestURL, params);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});

	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {
	}


	/**
	 * 关闭当前Activity操作
	 */
	@Override
	protected void OnCloseCurrentActivity() {
		// The owner's sign is saved on close with every space removed, so " hello world " is sent
		// as "helloworld". The receiver registered in OnBindingView is unregistered here.
		super.OnCloseCurrentActivity();
		if (userId == UserInfo.getIns().Id) {
			ClientApi.setUserSign(userSign.getText().toString().replace(" ", "").trim());// 签名
		}
		unregisterReceiver(mBroadcastReceiver_ME);

	}

	/****************************************** 广播接受 ************************************************/

	/**
	 * 刷新头像
	 */
	private BroadcastReceiver mBroadcastReceiver_ME = new BroadcastReceiver() {
		// Listens only for the header-refresh action that ME_NOTIFY sends after an avatar upload.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_ME_UPDATE_HEADER_IMAGE)) {
				reloadHeadaerImage();
			}
		}
	};

	/**
	 * 重载头像
	 */
	private void reloadHeadaerImage() {
		// Redisplays USER_IMAGE_URL + userId. Because the upload callback cleared the cache for
		// that key, the image is fetched again.
		BitmapApi
				.getBitmapApi()
				.display(
						mMyRoundHead,
						new StringBuilder(String.valueOf(Config_App.USER_IMAGE_URL)).append(
								userId).toString());
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver_ME() {
		// The filter carries only the header-refresh action, so no other broadcast reaches this
		// receiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_ME_UPDATE_HEADER_IMAGE);
		// 注册广播
		registerReceiver(mBroadcastReceiver_ME, myIntentFilter);
	}

	private void updateUserHeader() {
		// Unlike the background pick, no path or size extras are sent; the result returns under
		// UPDATE_USER_HEADER.
		Intent intent = new Intent(this, PictureSelectActivity.class);
		startActivityForResult(intent, UPDATE_USER_HEADER);
	}

	/**
	 * Action sent by ChangeMainPageHeader after an avatar upload.
	 */
	private final String ACTION_NAME_CHANGE_HEADER = "changeHeader";

	/**
	 * 发送广播
	 */
	public void ME_NOTIFY() {
		// Sent after an avatar upload; this activity's own receiver handles it by reloading the
		// round head.
		Intent mIntent = new Intent(ACTION_NAME_ME_UPDATE_HEADER_IMAGE);
		sendBroadcast(mIntent);
	}

	/**
	 * 发送广播
	 */
	public void ChangeMainPageHeader() {
		// Broadcasts the changeHeader action after an avatar upload, for whatever screen is
		// registered for it.
		Intent mIntent = new Intent(ACTION_NAME_CHANGE_HEADER);
		sendBroadcast(mIntent);
	}

}
