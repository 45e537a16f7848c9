/*
 * Shows one course's detail screen: a three-tab pager (details, catalog, comments) kept in step
 * with a tab bar, a top area with slide images or a cover picture, and bottom bars for booking,
 * entering class, paying, sharing and contacting support. The course data itself arrives later
 * through two local broadcasts, one carrying a one-to-one course model and one carrying an online
 * course response with its slide list; each receiver stores its payload in a field and then
 * rebuilds the matching bottom bar. The click handlers read those fields, so most buttons only get
 * behaviour once a broadcast has been received. Receivers are registered in OnFillStaticData and
 * unregistered in onDestroy.
 */
package com.cyvatix.base.ui.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.MyFragmentPagerAdapter;
import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.config.Config_Share;
import com.sydanex.project.UserInfo;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.sydanex.project.json.TaotaoURL;
import com.cyvatix.base.response.BookOnlineCourseSuccessReponse;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.response.model.BaseCourseModel;
import com.cyvatix.base.response.model.One2OneCourseModel;
import com.cyvatix.base.thirdparty.alipay.Product;
import com.cyvatix.base.thirdparty.taldelor.ClassLiveActivity;
import com.sydanex.project.ui.common.MySharePlatformatActivity;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.sydanex.project.ui.customView.MyDialog;
import com.sydanex.project.ui.customView.MyDialog.OnMyDialog;
import com.cyvatix.base.widget.MyDialogTips;
import com.sydanex.project.ui.customView.MyToast;
import com.cyvatix.base.widget.MyViewPager;
import com.cyvatix.base.widget.MyViewPager.OnMyViewPagerListener;
import com.cyvatix.base.widget.MyViewPagerCurrentBar;
import com.cyvatix.base.widget.MyViewPagerCurrentBar.OnViewPagerCurrentBarListener;
import com.cyvatix.base.widget.WrapContentHeightViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseFragmentActivity{
	/**
	 * Set only by the one-to-one broadcast; the pay, schedule, share and support handlers wired by
	 * showOne2OneBottom read it.
	 */
	private One2OneCourseModel One2OneCourseInfo;
	private MyViewPagerCurrentBar mMyViewPagerCurrentBar;
	private BaseCourseModel mBaseCourseModel;
	/**
	 * True when the caller passed "fromUser"; for an already bought course it switches the sign-up
	 * button from paying again to opening the schedule.
	 */
	private boolean fromUser;
	/**
	 * Intent extra "type"; 1 selects the online-course detail fragment and the first support
	 * button, any other value (default 0) the one-to-one fragment.
	 */
	private int courseType;
	private TextView topbar_menu_left_text;
	private WrapContentHeightViewPager mViewPager;
	private ArrayList<Fragment> fragmentList;
	
	private MyViewPager mMyViewPager;
	private int a_height;
	private int b_height;
	private int c_height;
	private ImageView classlive_image;
	private LinearLayout onlinebottomArea;
	/**
	 * Fallback support account used by the support panel when the one-to-one course gives none.
	 */
	final String qqNum = "1000000000";
	/**
	 * Number shown in the call dialog and dialled through a "tel:" URI.
	 */
	final String phone = "4000000000";
	
	private ImageView fenxiang;
	private TextView baoming;
	private TextView startClass;
	private TextView zixun1;
	private LinearLayout kefu_layout;
	private TextView coursedetail_kefu_phone;
	private TextView coursedetail_kefu_qq;
	private RelativeLayout act_course_detail_topbar;
	LinearLayout.LayoutParams lp = null;
	private LinearLayout one2onebottomArea;
	private TextView zixun2;
	
	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		
		// These heights are assigned here only; nothing else in this class reads them.
		b_height = 1000;
		c_height = 2000;
		
		setContentView(R.layout.act_course_detail);
		
		mMyViewPagerCurrentBar = (MyViewPagerCurrentBar)this.findViewById(R.id.act_course_viewpager_bar);
		topbar_menu_left_text = (TextView)this.findViewById(R.id.topbar_menu_left_text);
		
		mMyViewPager = (MyViewPager) findViewById(R.id.classlive_images_viewpager);
		mViewPager = (WrapContentHeightViewPager) findViewById(R.id.act_course_viewpager);
		
		onlinebottomArea = (LinearLayout) findViewById(R.id.onlinebottomArea);
		// Shown before any course data arrives; showOnlineBottom sets it visible again on each
		// online broadcast.
		onlinebottomArea.setVisibility(View.VISIBLE);
		classlive_image = (ImageView) findViewById(R.id.classlive_image);
		kefu_layout = (LinearLayout) findViewById(R.id.kefu_layout);
		
		startClass = (TextView) findViewById(R.id.startClass);
		baoming = (TextView) findViewById(R.id.baoming);
		fenxiang = (ImageView) findViewById(R.id.fenxiang);
		coursedetail_kefu_phone = (TextView) findViewById(R.id.coursedetail_kefu_phone);
		coursedetail_kefu_qq = (TextView) findViewById(R.id.coursedetail_kefu_qq);
		zixun1 = (TextView) findViewById(R.id.zixun1);
		zixun2 = (TextView) findViewById(R.id.zixun2);
		one2onebottomArea = (LinearLayout) findViewById(R.id.one2onebottomArea);
		
		act_course_detail_topbar = (RelativeLayout) findViewById(R.id.act_course_detail_topbar);
	
		// The left top-bar text acts as the back button and closes the screen through UIHelper.
		topbar_menu_left_text.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				UIHelper.finish(CourseDetailActivity.this);
			}
		});
	}
	
	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
	}
	
	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		// May be null when the caller passes no "course" extra; the share button is then hidden
		// below, and the online share handler also checks for null.
		mBaseCourseModel = (BaseCourseModel)this.getIntent().getSerializableExtra("course");
		fenxiang.setBackgroundResource(CPResourceUtil.getDrawableId(this, "fenxiang"));
		fromUser = getIntent().getBooleanExtra("fromUser", false);
		courseType = this.getIntent().getIntExtra("type", 0);
		
		if(mBaseCourseModel == null){
			fenxiang.setVisibility(View.INVISIBLE);
		}
		
		// Tab ids 0, 1 and 2 must match the order of fragmentList below, because the bar's chosen
		// id is passed straight to setCurrentItem and the pager's page index straight back to
		// show.
		mMyViewPagerCurrentBar.setStyle(2,getResources().getColor(R.color.theme_color),getResources().getColor(CPResourceUtil.getColorId(this, "_4a4a4a")));
		mMyViewPagerCurrentBar.addItem("详情", 0);
		mMyViewPagerCurrentBar.addItem("目录", 1);
		mMyViewPagerCurrentBar.addItem("评论", 2);
		mMyViewPagerCurrentBar.show(0);
		mMyViewPagerCurrentBar.setOnViewPagerCurrentBarListener(new OnViewPagerCurrentBarListener() {		
			@Override
			public void chose(int pageId) {
				mViewPager.setCurrentItem(pageId);				
			}
		});
		
		fragmentList = new ArrayList<Fragment>();
		// The detail tab is the only fragment that differs by course type; catalog and comments
		// are shared.
		if(courseType == 1){
			fragmentList.add(new CourseDetailFragment());
			zixun1.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					showZixun();
				}
			});
		}else{
			fragmentList.add(new One2OneCourseDetailsFragment());
		}
		fragmentList.add(new CourseCatalogFragment());
		fragmentList.add(new CourseCommentFragment(0));
		
		// The pager listener closes the loop with the bar listener above: a swipe updates the bar,
		// a bar tap moves the pager.
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Both receivers must be in place before the fragments send their broadcasts, or the data
		// and bottom bars never appear.
		registerBoradcastReceiverShowPTTS();
		registerBoradcastReceiverGetOne2OneCourseInfo();
	}
		
	@Override
	protected void OnFillData() {
		super.OnFillData();
	}


	private final String ACTION_NAME_ONE2ONE = "ONE2ONE";
	/**
	 * Receives the one-to-one course model, shows its bottom bar, then chooses the top area: a
	 * slide pager only when there are at least two slide paths, otherwise the single cover image.
	 */
	private BroadcastReceiver mBroadcastReceiverGetOne2OneCourseInfo = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_ONE2ONE)) {
				One2OneCourseInfo = (One2OneCourseModel) intent.getSerializableExtra("courseInfo");
				showOne2OneBottom();
				if(One2OneCourseInfo.PPTPath != null && One2OneCourseInfo.PPTPath.size() > 1){
					classlive_image.setVisibility(View.GONE);
					showPPTs(One2OneCourseInfo.PPTPath);
				}else{
					classlive_image.setVisibility(View.VISIBLE);
					BitmapApi.getBitmapApi().display(classlive_image, One2OneCourseInfo.ImageUrl);
				}
			}
		}
	};
	/**
	 * Starts as an empty response so the field is never null; the online receiver replaces it and
	 * booking success edits its HasBooked flag.
	 */
	private OnlineCourseResponse courseInfo = new OnlineCourseResponse();//在线课程详细
	public void registerBoradcastReceiverGetOne2OneCourseInfo() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_ONE2ONE);
		registerAppReceiver(mBroadcastReceiverGetOne2OneCourseInfo, myIntentFilter);
	}
	
	private final String ACTION_NAME_SHOWPPTS = "showppts";
	/**
	 * Receives the online course response plus a slide list; slides are shown only when there are
	 * at least two and EnterFlag is 1 or more, e.g. two slides with EnterFlag 0 still show the
	 * cover image.
	 */
	private BroadcastReceiver mBroadcastReceiverShowPtts = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_SHOWPPTS)) {
				List<String> ppts = intent.getStringArrayListExtra("ppts");
				courseInfo = (OnlineCourseResponse) intent.getSerializableExtra("courseInfo");
				showOnlineBottom();
				if(ppts != null && ppts.size() > 1 && courseInfo.CourseDetail.EnterFlag >= 1){
					classlive_image.setVisibility(View.GONE);
					showPPTs(ppts);
				}else{
					classlive_image.setVisibility(View.VISIBLE);
					BitmapApi.getBitmapApi().display(classlive_image, courseInfo.CourseDetail.ImageUrl);
				}
			}
		}
	};
	public void registerBoradcastReceiverShowPTTS() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_SHOWPPTS);
		registerAppReceiver(mBroadcastReceiverShowPtts, myIntentFilter);
	}
	
	/**
	 * Builds one stretched ImageView per URL, e.g. three URLs give three pages; callers pass only
	 * lists with more than one entry.
	 */
	private void showPPTs(List<String> ppts){
		final List<View> views = new ArrayList<View>();
		int count = ppts.size();
		mMyViewPager.setVisibility(View.VISIBLE);
		for (int i = 0; i < count;i++) {			
			ImageView image = new ImageView(this);
			image.setScaleType(ScaleType.FIT_XY);
			BitmapApi.getBitmapApi().display(image,ppts.get(i));
			views.add(image);
		}
		
		// Clearing first keeps a repeated broadcast from stacking a second set of pages on the
		// first.
		mMyViewPager.removeAllViews();
		mMyViewPager.loadWidget(count, views);
		mMyViewPager.setOnMyViewPagerListener(new OnMyViewPagerListener() {
			
			@Override
			public void OnSelectedPage(int pageId) {
			}
		});
	}

	/**
	 * Sets the enter or booking button from EnterFlag and makes sharing work for online courses,
	 * using the model passed in the intent rather than the broadcast response.
	 */
	private void showOnlineBottom(){
		onlinebottomArea.setVisibility(View.VISIBLE);
		showClassState(courseInfo.CourseDetail.EnterFlag);
		//分享按钮
		fenxiang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mBaseCourseModel != null){
					try {
						Config_Share shareinfo = new Config_Share();
						if(Config_App.isTaotaoSpoken()){
							shareinfo.content = "刚我在乐学雅思口语APP里上了一节题目为[ " + mBaseCourseModel.Title + " ]的直播课,还领了乐券，你们也去看看吧!";
							shareinfo.linkUrl = "http://www.courses.example:8080/retrospect_course.html?courseid=" + mBaseCourseModel.Id + "&fromuserid=" + UserInfo.getIns().Id+"&channels=tofel";
						}else{
							shareinfo.content = "刚我在乐学雅思口语APP里上了一节题目为[ " + mBaseCourseModel.Title + " ]的直播课,还领了乐券，你们也去看看吧! ";
							shareinfo.linkUrl = "http://www.courses.example:8080/retrospect_course.html?courseid=" + mBaseCourseModel.Id + "&fromuserid=" + UserInfo.getIns().Id+"&channels=ielts";
						}
						shareinfo.title = "学习就领乐券，我已经领了，你们也快来领啊！";
						if(mBaseCourseModel.ImageUrl != null && !mBaseCourseModel.ImageUrl.equals("")){
							shareinfo.imagePath = mBaseCourseModel.ImageUrl;
						}
						// imagePath is set only for a non-empty URL, while imageUrl is always
						// copied, even when empty or null.
						shareinfo.imageUrl = mBaseCourseModel.ImageUrl;
						Intent intent = new Intent(CourseDetailActivity.this, MySharePlatformatActivity.class);
						intent.putExtra("shareinfo", shareinfo);
						// The program's share screen reads these four extras, not "shareinfo".
						intent.putExtra("content", shareinfo.content);
						intent.putExtra("title", shareinfo.title);
						intent.putExtra("imagePath", shareinfo.imagePath);
						intent.putExtra("clickUrl", shareinfo.linkUrl);
						// The result for this request code is not acted on in onActivityResult;
						// only Pay is handled there.
						startActivityForResult(intent, Share);
					} catch (Exception e) {
					}						
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are unregistered unconditionally, which relies on OnFillStaticData having
		// registered them.
		unregisterReceiver(mBroadcastReceiverGetOne2OneCourseInfo);
		unregisterReceiver(mBroadcastReceiverShowPtts);
	}
	
	/**
	 * Converts pixels to density-independent units with rounding, e.g. 100 px at density 1.5 gives
	 * 66.67 + 0.5 = 67.17, cast to 67.
	 */
	public static int px2dip(Context context, float pxValue) {  
        float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    } 
	
	/**
	 * Bundles price, title and description both as a Product and as separate extras, and waits for
	 * the result under Pay so onActivityResult can mark the course bought.
	 */
	private void PayThisCourse(){
    	Product p = new Product();
    	p.price = One2OneCourseInfo.Price;
    	p.subject = One2OneCourseInfo.Title;
    	p.body = One2OneCourseInfo.Title;
    	Intent intent = new Intent(CourseDetailActivity.this, One2OneCourseBaoMingActivity.class);
		intent.putExtra("product", p);
		intent.putExtra("courseId", One2OneCourseInfo.Id);
		intent.putExtra("title", One2OneCourseInfo.Title);
		intent.putExtra("price", One2OneCourseInfo.Price);
		intent.putExtra("desc", One2OneCourseInfo.Desc);
		intent.putExtra("image", One2OneCourseInfo.ImageUrl);
		intent.putExtra("typeString", One2OneCourseInfo.TagString);
		startActivityForResult(intent,Pay);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    /**
     * Opens the class schedule only for a bought course reached from the user's own list; any
     * other case does nothing.
     */
    private void checkClassTime(){
		if(One2OneCourseInfo.HasBuy == 1 && fromUser){
			MobclickAgent.onEvent(this, "wo_yibaomingkecheng_xianshangxianxia_chankankebiao");
			Intent intent = new Intent(CourseDetailActivity.this, One2OneCourseTimeActivity.class);
			intent.putExtra("course_id", One2OneCourseInfo.Id);
			intent.putExtra("teacherqq", One2OneCourseInfo.Teacher_QQ);
			intent.putExtra("kefu_qq", One2OneCourseInfo.Kefu_QQ);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
    
	/**
	 * The sign-up label changes only for a bought course: "sign up again" when opened from
	 * elsewhere, "view schedule" when opened from the user's list; otherwise the layout's text
	 * stays.
	 */
	private void showOne2OneBottom(){
		one2onebottomArea.setVisibility(View.VISIBLE);
		if(One2OneCourseInfo.HasBuy == 1){
			if(!fromUser){
				baoming.setText("再次报名");
			}else{
				baoming.setText("查看课表");
			}
		}
		zixun2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showZixun();
			}
		});
		baoming.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An Id of -1 makes the tap do nothing; no prompt is shown.
				if(UserInfo.getIns().Id == -1){
					return;
				}
				// Only the bought-and-fromUser case opens the schedule; every other combination
				// goes to payment, including a bought course opened from elsewhere.
				if(One2OneCourseInfo.HasBuy == 1){
					if(fromUser){
						MobclickAgent.onEvent(CourseDetailActivity.this, "wo_yibaomingkecheng_xianshangxianxia_chankankebiao");
						Intent intent = new Intent(CourseDetailActivity.this, One2OneCourseTimeActivity.class);
						intent.putExtra("course_id", One2OneCourseInfo.Id);
						intent.putExtra("teacherqq", One2OneCourseInfo.Teacher_QQ);
						intent.putExtra("kefu_qq", One2OneCourseInfo.Kefu_QQ);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}else{
						PayThisCourse();
					}
				}else{
					//没有成功报名
					PayThisCourse();
				}						
			}
		});
		//分享按钮
		fenxiang.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				// The analytics event differs by whether the course has a non-empty Location; the
				// share content is the same in both cases.
				if(One2OneCourseInfo.Location != null && !One2OneCourseInfo.Location.equals("")){
        			MobclickAgent.onEvent(CourseDetailActivity.this, "kecheng_xianxiake_mougegecheng_fenxiang");
				}else{
					MobclickAgent.onEvent(CourseDetailActivity.this, "kecheng_xianshangke_mougegecheng_fenxiang");
				}
				Config_Share shareinfo = new Config_Share();
				// The app variant picks the channel value and logo; the share link is also
				// embedded in the content text.
				if(Config_App.isTaotaoSpoken()){
					shareinfo.content = "我正在学习托福口语课程" + One2OneCourseInfo.Title + ",快来一起学习吧！点击查看详情 http://www.courses.example:8080/retrospect_course.html?courseid=" + One2OneCourseInfo.Id + "&fromuserid=" + UserInfo.getIns().Id+"&channel=toefl";
					shareinfo.linkUrl = "http://www.courses.example:8080/retrospect_course.html?courseid=" + One2OneCourseInfo.Id + "&fromuserid=" + UserInfo.getIns().Id+"&channel=toefl";
					shareinfo.imageUrl="http://www.courses.example/logo.jpg";
				}else{
					shareinfo.content = "我正在学习雅思口语课程" + One2OneCourseInfo.Title + ",快来一起学习吧！点击查看详情 http://www.courses.example:8080/retrospect_course.html?courseid=" + One2OneCourseInfo.Id +"&fromuserid=" + UserInfo.getIns().Id+"&channel=ielts";
					shareinfo.linkUrl = "http://www.courses.example:8080/retrospect_course.html?courseid=" + One2OneCourseInfo.Id +"&fromuserid=" + UserInfo.getIns().Id+"&channel=ielts";
					shareinfo.imageUrl="http://www.courses.example/yasi.png";
				}
				shareinfo.title = One2OneCourseInfo.Title;
				UIHelper.redirectToSharePlant(CourseDetailActivity.this, shareinfo);
			}
		});		
	}

	/**
	 * Reports entry to the server without waiting for a reply, logs an analytics event, then opens
	 * the live room with the whole online response.
	 */
	private void startRoomActivity(){
		MyHttpRequestApi.getMyHttpRequestApi().sendNetRequestNoBack(TaotaoURL.enterCourse + "?courseId=" + courseInfo.CourseDetail.Id + "&userId=" + UserInfo.getIns().Id);
		MobclickAgent.onEvent(CourseDetailActivity.this, "kecheng_shoujigongkaike_mougegecheng_jingruketang");
		Intent intent = new Intent(this,ClassLiveActivity.class);
		intent.putExtra("course", courseInfo);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	//根据课程的报名状态、参课情况进行显示
	private void showClassState(int stateId){
		try {
			switch (stateId) {
			case 0:
				if(courseInfo.CourseDetail.HasBooked == 1){
					setStartClassEnterBefore();
				}else{
					setStartClassBaoming();
				}
				break;
			case 1:
				if(courseInfo.CourseDetail.HasBooked == 1){
					setStartClassEnter();
				}else{
					setStartClassBaoming();
				}
				break;
			case 2:
				setStartClassEnd();
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}

	}
	//显示报名按钮
	private void setStartClassBaoming(){
		startClass.setText("报名");
		startClass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply comes back through sendRequestSuccess or the two failure callbacks
				// below.
				ClientApi.bookCourse(courseInfo.CourseDetail.Id);
			}
		});

	}
	//课程结束状态部分
	private void setStartClassEnd(){
		startClass.setText("课程结束");
		// Removing the listener makes the ended button inert, and the grey colour and padding mark
		// it so.
		startClass.setOnClickListener(null);
		startClass.setTextColor(getResources().getColor(CPResourceUtil.getColorId(this, "grey")));
		startClass.setPadding((int)getResources().getDimension(R.dimen.dimens_2), (int)getResources().getDimension(R.dimen.dimens_2), (int)getResources().getDimension(R.dimen.dimens_2), (int)getResources().getDimension(R.dimen.dimens_2));
	}
	//进入课程前的状态部分
	private void setStartClassEnterBefore(){
		startClass.setText("进入课程");
		startClass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Booked users who tap before EnterFlag reaches 1 only get this tip; they enter
				// once a later broadcast brings flag 1.
				new MyDialogTips(CourseDetailActivity.this).showDialogInfo("老师还没来哦囧", "上课前15分钟才可进入直播课堂");
			}
		});
	}
	//进入课程状态部分
	private void setStartClassEnter(){
		startClass.setText("进入课程");
		startClass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startRoomActivity();
			}
		});
	}
	
	private void showZixun(){
		// Toggles the support panel; the two contact items hide it with INVISIBLE, so the next
		// toggle sees not VISIBLE and shows it again.
		if(kefu_layout.getVisibility() == View.VISIBLE){
			kefu_layout.setVisibility(View.GONE);
		}else{
			kefu_layout.setVisibility(View.VISIBLE);
			coursedetail_kefu_phone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					kefu_layout.setVisibility(View.INVISIBLE);
					final MyDialog mMyDialog = new MyDialog(CourseDetailActivity.this);
					mMyDialog.show("提示", phone + " 市话咨询");
					mMyDialog.setSelectText("是", "否");
					mMyDialog.setOnMyDialog(new OnMyDialog() {						
						@Override
						public void confirm() {
							// Dials directly rather than opening the dialer, which on Android
							// needs the call-phone permission.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
							startActivity(intent);
						}						
						@Override
						public void cancel() {}
					});
				
				}
			});
			coursedetail_kefu_qq.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					kefu_layout.setVisibility(View.INVISIBLE);
					// Uses the one-to-one course's support account when there is one, otherwise
					// the fallback number, so online courses always get the fallback.
					UIHelper.redirectToKefu(CourseDetailActivity.this, One2OneCourseInfo == null||One2OneCourseInfo.Kefu_QQ==null?qqNum:One2OneCourseInfo.Kefu_QQ);
				}
			});
		}
	}
	
	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		// After booking succeeds the course is marked booked and the button rebuilt: EnterFlag 0
		// leads to the tip, 1 to the room, 2 to the ended state, and for other flags the text set
		// just above stays.
		if(object instanceof BookOnlineCourseSuccessReponse){
			try {
				new MyDialogTips(CourseDetailActivity.this).showDialogInfo("报名成功", "记得准时来上课哦！");
			} catch (Exception e) {
			}
			startClass.setText("进入课堂");
			courseInfo.CourseDetail.HasBooked = 1;
			showClassState(courseInfo.CourseDetail.EnterFlag);
		}
	}
	
	@Override
	public void sendRequestFail_NET(int urlId) {
		super.sendRequestFail_NET(urlId);
		//报名请求
		if(urlId == 93){
			MyToast.showToast("报名失败", 1000);
		}
	}
	@Override
	public void sendRequestFail_SERVER(int urlId) {
		super.sendRequestFail_SERVER(urlId);
		//报名请求
		if(urlId == 93){
			MyToast.showToast("报名失败", 1000);
		}
	}
	
    /**
     * Request codes for startActivityForResult; only Pay is checked on return.
     */
    private final int Share = 200;
    private final int Pay = 500;
    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment marks the course bought locally and relabels the button the same
        // way showOne2OneBottom does, without refetching the course.
        if(requestCode == Pay && resultCode == RESULT_OK){
        	new MyDialogTips(CourseDetailActivity.this).showDialogInfo("提示", "支付成功");
			One2OneCourseInfo.HasBuy = 1;
			baoming.setText(fromUser ? "查看课表" : "再次报名");
        }
    }
    
    /**
     * Only page selection matters here; it moves the tab bar's highlight to the swiped page.
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			mMyViewPagerCurrentBar.show(arg0);
		}
		
	}
    private int BAOMING = 200;
}
