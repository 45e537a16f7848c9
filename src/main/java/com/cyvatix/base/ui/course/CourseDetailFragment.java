/*
 * Loads one course's details and fills the detail screen with them. OnFillData requests the course
 * by the "courseId" extra of the host activity, but only while courseInfo is still null. The
 * response arrives in sendRequestSuccess, which stores it and posts message 200 to the handler.
 * The handler then fills the text fields, the teacher card, the participant avatars and the
 * related courses. Last, it broadcasts the PPT list so another receiver can show it.
 */
package com.cyvatix.base.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.Horizontal_HeadListAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.BookOnlineCourseSuccessReponse;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.response.model.BaseCourseModel;
import com.cyvatix.base.ui.BaseFragment;
import com.cyvatix.base.widget.CourseTeacherInfo;
import com.cyvatix.base.widget.HorizontalListView;
import com.cyvatix.base.widget.MyCourse_Item;
import com.cyvatix.base.widget.MyDialogTips;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情fragment
 */
public class CourseDetailFragment extends BaseFragment {

	/**
	 * Inflated once and then reused: onCreateView returns this same view on later calls, so the
	 * widget fields stay bound to it.
	 */
	private View view;
	//基础控件
	private TextView course_title, course_content, course_tips,
			course_tag,course_fitusers;
	private HorizontalListView takeparter;
	private LinearLayout coursedetail_teachers;
	private LinearLayout online_course;
	/**
	 * Null means "not loaded yet". OnFillData only sends a request while it is null, and the
	 * handler resets it to null when the fragment is detached.
	 */
	private OnlineCourseResponse courseInfo = null;
	//获取Http请求实例
	private MyHttpRequestApi mMyHttpRequestApi;
	private RelativeLayout tttt;
	
	private Horizontal_HeadListAdapter mStudentListAdapter=null;
	
	
	/**
	 * Created on the thread that builds the fragment. Message 200 moves the UI update out of the
	 * HTTP callback and onto that thread's looper.
	 */
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 200:
				// The views are useless without an activity. Clearing courseInfo here makes the
				// next OnFillData fetch the course again.
				if (getActivity() == null) {
					courseInfo = null;
					break;
				}
				course_title.setText(courseInfo.CourseDetail.Title);
				course_content.setText(courseInfo.CourseDetail.Desc);
				Log.e("=====================", "height=====" +tttt.getMeasuredHeight());
				//推荐用户
				course_fitusers.setText(courseInfo.CourseDetail.FitUsers);
				course_tips.setText(courseInfo.CourseDetail.Attention+"");
				//标签
				course_tag.setText(courseInfo.CourseDetail.TagString);
				//课程讲师
				CourseTeacherInfo teacherinfo=new CourseTeacherInfo(getActivity());
				teacherinfo.BindData(
						courseInfo.CourseDetail.TeacherId,
						courseInfo.CourseDetail.TeacherAvatar,
						courseInfo.CourseDetail.TeacherName, 
						courseInfo.CourseDetail.TeacherSex, 
						courseInfo.CourseDetail.TeacherCountry, 
						courseInfo.CourseDetail.TeacherDetails);
				teacherinfo.hiddenLine();
				// Each 200 message appends one more teacher card; existing children are not
				// removed first.
				coursedetail_teachers.addView(teacherinfo);
				
				//参加人数头像
				mStudentListAdapter=new Horizontal_HeadListAdapter(getActivity(),courseInfo.CourseDetail.Users);
				takeparter.setAdapter(mStudentListAdapter);
			
				//相关课程
				loadRelateCourses(courseInfo.CourseDetail.RelatedCourses);
				// ppt预览
				notifycourseppts((ArrayList<String>) courseInfo.CourseDetail.PPTPath);
				break;

			default:
				break;
			}

		}
	};
	private LinearLayout relateCourses;
	/**
	 * The broadcast action that notifycourseppts sends; a receiver must register for this exact
	 * string.
	 */
	private final String ACTION_NAME_SHOWPPTS = "showppts";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The check on view keeps a recreated view hierarchy from re-inflating the layout and
		// dropping the data already filled in.
		if (view == null) {
			view = inflater.inflate(R.layout.frag_course_detail, null);
			//初始化控件
			course_title = (TextView) view.findViewById(R.id.course_title);
			course_content = (TextView) view.findViewById(R.id.course_content);
			course_tips = (TextView) view.findViewById(R.id.course_tips);
			course_tag = (TextView) view.findViewById(R.id.course_tag);
			takeparter=(HorizontalListView) view.findViewById(R.id.coursedetail_parter);
			coursedetail_teachers = (LinearLayout) view
					.findViewById(R.id.coursedetail_teachers);
			course_fitusers=(TextView) view.findViewById(R.id.course_fitusers);
			relateCourses=(LinearLayout) view.findViewById(R.id.relateCourses);
			online_course=(LinearLayout) view.findViewById(R.id.online_course);
			tttt=(RelativeLayout) view.findViewById(R.id.tttt);
			//获取Http请求实例
			mMyHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();
			// Routes this request object's outcomes to sendRequestSuccess and the
			// sendRequestFail_* overrides below.
			mMyHttpRequestApi.setHttpRequestListener(this);
		}
		return view;
	}

	@Override
	protected void OnFillData() {
		super.OnFillData();
		if (courseInfo == null) {
			// If the host intent has no "courseId", 0 is requested.
			ClientApi.getCourseDetail(mMyHttpRequestApi, getActivity()
					.getIntent().getIntExtra("courseId", 0));
		}
	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof OnlineCourseResponse) {
			courseInfo = ((OnlineCourseResponse) object);

			handler.sendEmptyMessage(200);

		}  
		else if (object instanceof BookOnlineCourseSuccessReponse) {
			
			try{
			// Showing the dialog is wrapped so that any exception, for example from a detached
			// fragment, is swallowed instead of crashing the callback.
			new MyDialogTips(getActivity()).showDialogInfo("报名成功",
					"记得准时来上课哦！");
			}catch(Exception e){}
		}
	}
	@Override
	public void sendRequestFail_NET(int urlId) {
		super.sendRequestFail_NET(urlId);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		super.sendRequestFail_SERVER(urlId);
	}

	//添加相关课程界面
	private void loadRelateCourses(List<BaseCourseModel> relatedCourses) {
		// A null or empty list leaves the related-courses container untouched.
		if (relatedCourses == null || relatedCourses.size() == 0)
			return;
		for (BaseCourseModel baseCourseModel : relatedCourses) {
			MyCourse_Item temp=new MyCourse_Item(getActivity());
			temp.fillData(baseCourseModel);
			relateCourses.addView(temp);
		}
		
	}
	 
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}
	//预览即展示 ppt
	private void notifycourseppts(ArrayList<String> ppts) {
		// The intent carries the height of online_course, the PPT paths and the whole courseInfo,
		// so courseInfo must be storable as an intent extra.
		Intent mIntent = new Intent(ACTION_NAME_SHOWPPTS);
		//获取课程 简述的高度
		mIntent.putExtra("height", online_course.getHeight());
		mIntent.putStringArrayListExtra("ppts", ppts);
		mIntent.putExtra("courseInfo",courseInfo);
		getActivity().sendBroadcast(mIntent);
	}
	/**
	 * Divides by the display density and adds 0.5 to round to the nearest whole value. For
	 * example, 90px at density 2.0 gives 45.5, which truncates to 45dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * The inverse of px2dip, with the same rounding. For example, 10dp at density 1.5 gives 15.5,
	 * which truncates to 15px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
