/*
 * Home screen activity that shows the user's study summary, exam countdown, advert carousel and
 * today's recommended courses, and routes taps to other screens. Views are looked up in
 * OnBindingView, then decorated in OnBindingViewProperty and wired in setAllListener. OnFillData
 * requests home data through ClientApi, and sendRequestSuccess receives the HomeDataResponse and
 * stores it in mHomeDataModel. It then posts message 200 so the handler fills the views from that
 * shared model. A broadcast receiver, registered in OnInitConfig and unregistered in onDestroy,
 * refreshes the avatar when the header changes.
 */
package com.cyvatix.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.config.Config_User;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.HomeDataResponse;
import com.cyvatix.base.response.model.AdvertModel;
import com.cyvatix.base.thirdparty.taldelor.TaldelorStart;
import com.cyvatix.base.utils.CPResourceUtil;
import com.cyvatix.base.widget.ImageSkip;
import com.cyvatix.base.widget.MyIcon;
import com.cyvatix.base.widget.MyQQDialog;
import com.cyvatix.base.widget.MyTopBar;
import com.cyvatix.base.widget.MyViewPager;
import com.cyvatix.base.widget.RecommendCourseListView;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity {

	private MyIcon pratise, learning, exam;
	private MyViewPager advertView;
	// 学习情况
	private TextView has_learn_count, has_study_time, finish_rate;

	/**
	 * Null until the first successful home-data response; OnFillData uses null to decide whether a
	 * fetch is still needed.
	 */
	private HomeDataResponse mHomeDataModel = null;
	// 学习中部分
	private RelativeLayout home_learn_part, home_exam_part,home_graph_img;
	private TextView home_learn_text, home_exam_text,pratise_update,course_baoming;
	private RecommendCourseListView home_today_courselistview;
	private ImageView home_qqgroup_img;
	
	private LinearLayout temp;

	/**
	 * Built once when the activity is constructed, so it keeps the user id and channel of that
	 * moment and does not follow later changes.
	 */
	private String studyChartURL = "http://study.example:8080/study_chart.html?userid="
			+ Config_User.getIns().Id + "&channels="
			+ (Config_App.isTaotaoSpoken() ? "toefl" : "ielts");

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and can
	 * touch views while request callbacks only post messages. Only what 200 is acted on; the 300
	 * sent by the failure callbacks matches no case and does nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// Reads mHomeDataModel, which sendRequestSuccess assigns before posting 200, so it
				// is not null here.
				if (mHomeDataModel.HasNewMsg == 1) {
					baseTopBar.showRightTips();
				} else {
					baseTopBar.hiddenRightTips();
				}
				showPPTs(mHomeDataModel.AdvertInfoList);

				// Recomputed after data arrives because the user's exam time or id may have
				// changed since OnFillData first set the title.
				showLeftExamedTime();
				showStudyInfo();
				home_today_courselistview.loadRecommendCourses(MainActivity.this, mHomeDataModel.TodayCourseList);
				break;

			}
		}
	};

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		this.setContentView(R.layout.home);

		baseTopBar=(MyTopBar)this.findViewById(R.id.home_topbar);
		pratise = (MyIcon) this.findViewById(R.id.pratcise);
		learning = (MyIcon) this.findViewById(R.id.learning);
		exam = (MyIcon) this.findViewById(R.id.exam);
		advertView = (MyViewPager) findViewById(R.id.home_advert);

		has_learn_count = (TextView) this.findViewById(R.id.home_learn_count);
		has_study_time = (TextView) this.findViewById(R.id.home_study_time);
		finish_rate = (TextView) this.findViewById(R.id.home_finish_rate);
		home_learn_part=(RelativeLayout)this.findViewById(R.id.home_learn_part);
		home_exam_part=(RelativeLayout)this.findViewById(R.id.home_exam_part);
		home_graph_img=(RelativeLayout)this.findViewById(R.id.home_graph_img);

		home_learn_text = (TextView) this
				.findViewById(R.id.home_learn_text);
		home_exam_text = (TextView) this
				.findViewById(R.id.home_exam_text);
		
		pratise_update=(TextView)this.findViewById(R.id.pratise_update);
		course_baoming=(TextView)this.findViewById(R.id.course_baoming);
		
		home_today_courselistview=(RecommendCourseListView)this.findViewById(R.id.home_today_courselistview);
		home_qqgroup_img=(ImageView)this.findViewById(R.id.home_qqgroup_img);
	}

	@Override
	protected void OnInitConfig() {
		super.OnInitConfig();
		UmengUpdateAgent.update(this);
		TaldelorStart.init();
		TaldelorStart.getTaldelorAPI().beginReceiveOfflineMessage();
		registerBoradcastReceiverChangeHeader();
	}

	@Override
	protected void OnBindingViewProperty() {
		// Relies on the views found in OnBindingView; calling this earlier would dereference null
		// fields.
		super.OnBindingViewProperty();

		pratise.setIconImage(CPResourceUtil.getDrawableId(this, "xianglian"));
		learning.setIconImage(CPResourceUtil.getDrawableId(this, "xiangxue"));
		exam.setIconImage(CPResourceUtil.getDrawableId(this, "exam"));

		pratise.setIconText("练习");
		learning.setIconText("课程");
		exam.setIconText("模考");
		
	    baseTopBar.setRight(CPResourceUtil.getDrawableId(this, "tips"),"");
	    baseTopBar.setLeftImageUrl(Config_App.USER_IMAGE_URL+Config_User.getIns().Id);
	}

	@Override
	protected void OnFillData() {
		super.OnFillData();	
		
		showLeftExamedTime();
		// Fetches only when no data has been loaded yet; onRestart refetches unconditionally so
		// returning to the screen shows fresh numbers.
		if (mHomeDataModel == null) {
			ClientApi.getHomeData();
		}

	}

	@Override
	public void setAllListener() {
		super.setAllListener();
		learning.setOnClickListener(this);
		pratise.setOnClickListener(this);
		exam.setOnClickListener(this);
		
		pratise_update.setOnClickListener(this);
		course_baoming.setOnClickListener(this);
		
		home_learn_part.setOnClickListener(this);
		home_exam_part.setOnClickListener(this);
		
		home_qqgroup_img.setOnClickListener(this);
		
		finish_rate.setOnClickListener(this);
		has_learn_count.setOnClickListener(this);
		has_study_time.setOnClickListener(this);
		home_graph_img.setOnClickListener(this);
	}
	

	@Override
	public void onCenterClick(View v) {
		super.onCenterClick(v);
		UIHelper.redirectToUpdateMyInfo(this);
	}

	@Override
	public void onLeftClick() {
		super.onLeftClick();
		UIHelper.redirectToMeActivity(MainActivity.this, Config_User.getIns().Id);
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		UIHelper.redirectToNotice(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the view id with a layout id; ids that match no branch fall through
		// with nothing beyond the base class handling.
		super.onClick(v);
		if (v.getId() == R.id.learning) {
			UIHelper.redirectToCourseActivity(this);
		} else if (v.getId() == R.id.pratcise) {
			UIHelper.redirectToPractiseActivity(this);
		} else if (v.getId() == R.id.exam) {
			UIHelper.redirectToImitateExamSelectActivity(this);
		}else if (v.getId() == R.id.home_graph_img) {
			UIHelper.redirectToLeaderboardActivity(this, 0);
		} 
		else if (v.getId() == R.id.home_learn_count) {
			UIHelper.redirectToMeActivity(this, Config_User.getIns().Id,"web_learn_count");	
		}
		else if (v.getId() == R.id.home_study_time) {
			UIHelper.redirectToMeActivity(this, Config_User.getIns().Id,"web_study_time");	
		}
		else if (v.getId() == R.id.home_finish_rate) {
			UIHelper.redirectToMeActivity(this, Config_User.getIns().Id,"web_finish_rate");	
		}
		else if(v.getId() == R.id.pratise_update){
			UIHelper.redirectToMakeStudyPlanActivity(this);
		}
		else if(v.getId() == R.id.course_baoming){
			UIHelper.redirectToCourseActivity(this);
		}
		else if(v.getId() == R.id.home_learn_part){
			UIHelper.redirectToSubjectTypeListActivity(this);
		}
		else if(v.getId()==R.id.home_exam_part){
			UIHelper.redirectToImitateExamSelectActivity(this);
		}
		else if(v.getId()==R.id.home_qqgroup_img){
			MyQQDialog qqDialog=new MyQQDialog(this);
			qqDialog.show(this);
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		// Other response types share this callback and are ignored here.
		if (object instanceof HomeDataResponse) {
			mHomeDataModel = (HomeDataResponse) object;
			handler.sendEmptyMessage(200);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		super.sendRequestFail_NET(urlId);
		handler.sendEmptyMessage(300);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		super.sendRequestFail_SERVER(urlId);
		handler.sendEmptyMessage(300);
	}

	private void showPPTs(List<AdvertModel> ppts) {
		// Stopped first so an old carousel stops before it is rebuilt; if the list is null the
		// pager stays stopped and keeps no new pages.
		advertView.stopViewPager();

		if (ppts != null) {
			List<View> views = new ArrayList<View>();
			advertView.startViewPager();
			ImageSkip image;
			for (int i = 0, count = ppts.size(); i < count; i++) {
				image = new ImageSkip(this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				// A final per-iteration copy lets each page's click listener open the advert it
				// was built for rather than the last one in the loop.
				final AdvertModel temp2 = ppts.get(i);
				BitmapApi.getBitmapApi().display(image, ppts.get(i).ImageUrl);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ImageSkip.redirectTo(temp2);
					}
				});
				views.add(image);
			}
			// Pages are passed with their count; an empty list gives zero pages.
			advertView.loadWidget(views.size(), views);
		}

	}

	private void showStudyInfo() {
		has_learn_count.setText(String.valueOf(mHomeDataModel.AnswerSumCount));
		has_study_time.setText(String.valueOf(mHomeDataModel.StudyHour));
		finish_rate.setText(mHomeDataModel.FinishRate);
		
		// Shows done over total, e.g. 3 done of 10 exercises reads "(3/10)".
		home_learn_text.setText("真题练习("+mHomeDataModel.DoneExerciseCount+"/"+mHomeDataModel.ExerciseCount+")");
		home_exam_text.setText("模拟考试("+mHomeDataModel.DoneExamCount+"/"+mHomeDataModel.ExamCount+")");
		
		
	}

	private void showLeftExamedTime(){
		// An id of -1 skips date math and prompts the user to set an exam time.
		if(Config_User.getIns().Id==-1){
			baseTopBar.setCenterTitle("快来设定考试时间");
		}
		else{
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");  
		    // Today is formatted and reparsed so both dates sit at midnight and the difference is
		    // a whole number of days.
		    String dateString = df.format(new Date());  
			try{
			    Date d1 = df.parse(Config_User.getIns().ExamTime);  
			    Date d2 = df.parse(dateString);
			    long diff = d1.getTime()-d2.getTime();  
			    if (diff > 0) {
			    	// Divides by 86,400,000 ms per day and truncates, e.g. an exam two days ahead
			    	// gives 172,800,000 / 86,400,000 = 2. An exam today gives diff 0, which takes
			    	// the "passed" branch.
			    	int leftDays=(int)(diff/(1000*24*60*60));
			    	baseTopBar.setCenterTitle("距离考试还有"+leftDays+"天");
			    } else {
			    	baseTopBar.setCenterTitle("你的考试时间过啦！");
			    }  
			}catch (Exception e) {  
				baseTopBar.setCenterTitle( "快来设定考试时间");  
			} 
		}
		
	}
	
	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show the toast.
	 */
	private long exitTime = 0;

	public void ExitApp() {
		// A second press within 1500 ms of the hint exits; a slower press shows the hint again and
		// resets the timer.
		if (System.currentTimeMillis() - exitTime > 1500) {
			Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			// Marks the app as closed before the process is ended.
			Config_App.APP_OPEN = false;
			System.exit(0);
			this.finish();
		}
	}

	/**
	 * Replaces the default back behaviour, so back never just closes this activity.
	 */
	public void onBackPressed() {
		ExitApp();
	}

	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	@Override
	protected void onRestart() {
		super.onRestart();
		ClientApi.getHomeData();
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest dip, e.g. 15 px at density 2.0 gives 7.5
	 * + 0.5 = 8.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Rounds to the nearest pixel the same way, e.g. 10 dp at density 1.5 gives 15.0 + 0.5,
	 * truncated to 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 接收用户头像更改广播
	private final String ACTION_NAME_CHANGE_HEADER = "changeHeader";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in OnInitConfig; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(mBroadcastReceiverChangeHeader);
	}

	/**
	 * Registers only the changeHeader action, so the receiver sees just that broadcast.
	 */
	public void registerBoradcastReceiverChangeHeader() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_CHANGE_HEADER);
		// 注册广播
		registerReceiver(mBroadcastReceiverChangeHeader, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiverChangeHeader = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_CHANGE_HEADER)) {
				// Rebuilds the avatar URL from the current user id, so a new picture under the
				// same id is loaded again.
				baseTopBar.setLeftImageUrl(Config_App.USER_IMAGE_URL
						+ Config_User.getIns().Id);
			}
		}
	};

}
