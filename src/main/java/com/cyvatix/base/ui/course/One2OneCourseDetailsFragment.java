/*
 * Shows the details of a one-to-one course. OnFillData requests the course by the host Intent's
 * "courseId", but only while courseInfo is null. A successful response stores the model and posts
 * message 200 to the Handler. The Handler fills the text views, the teacher card, the participant
 * strip and the related courses, and then broadcasts the model. The view tree is inflated once and
 * returned again on later onCreateView calls, so courseInfo doubles as the "already loaded" flag.
 */
package com.cyvatix.base.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.Horizontal_HeadListAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.One2OneCourseResponse;
import com.cyvatix.base.response.model.BaseCourseModel;
import com.cyvatix.base.response.model.One2OneCourseModel;
import com.cyvatix.base.ui.BaseFragment;
import com.cyvatix.base.widget.CourseTeacherInfo;
import com.cyvatix.base.widget.HorizontalListView;
import com.cyvatix.base.widget.MyCourse_Item;

/**
 * 一对一(线上/线下)课程的"详情"页, 与 CourseDetailFragment 同一布局: 按宿主 Intent 的
 * "courseId" 取课程, 填好后以广播 "ONE2ONE" (courseInfo = One2OneCourseModel) 通知
 * CourseDetailActivity 显示报名栏和图片.
 */
public class One2OneCourseDetailsFragment extends BaseFragment {

	private final String ACTION_NAME_ONE2ONE = "ONE2ONE";

	private View view;
	private TextView course_title, course_content, course_tips, course_tag, course_fitusers;
	private HorizontalListView takeparter;
	private LinearLayout coursedetail_teachers;
	private LinearLayout relateCourses;
	private MyHttpRequestApi mMyHttpRequestApi;
	/**
	 * Null means not loaded yet. OnFillData keeps requesting while it is null, and the Handler
	 * sets it back to null when the fragment has no activity, so the next fill fetches again.
	 */
	private One2OneCourseModel courseInfo = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tree is built only the first time; later calls return the same views, which
		// onDestroyView detached from their old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.frag_course_detail, null);
			course_title = (TextView) view.findViewById(R.id.course_title);
			course_content = (TextView) view.findViewById(R.id.course_content);
			course_tips = (TextView) view.findViewById(R.id.course_tips);
			course_tag = (TextView) view.findViewById(R.id.course_tag);
			course_fitusers = (TextView) view.findViewById(R.id.course_fitusers);
			takeparter = (HorizontalListView) view.findViewById(R.id.coursedetail_parter);
			coursedetail_teachers = (LinearLayout) view.findViewById(R.id.coursedetail_teachers);
			relateCourses = (LinearLayout) view.findViewById(R.id.relateCourses);
			// This fragment's own request instance, with the fragment as its listener, so the
			// detail response arrives at this fragment's sendRequestSuccess.
			mMyHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();
			mMyHttpRequestApi.setHttpRequestListener(this);
		}
		return view;
	}

	@Override
	protected void OnFillData() {
		super.OnFillData();
		if (courseInfo == null) {
			// A missing "courseId" extra is read as 0.
			ClientApi.getOne2OneCourseDetail(mMyHttpRequestApi, getActivity().getIntent().getIntExtra("courseId", 0));
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof One2OneCourseResponse) {
			courseInfo = ((One2OneCourseResponse) object).CourseDetail;
			// Views are not touched here; the update runs in handleMessage, which only acts on
			// code 200.
			handler.sendEmptyMessage(200);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other code, or a model cleared after detaching, leaves the views unchanged.
			if (msg.what != 200 || courseInfo == null) {
				return;
			}
			// With no activity there is no Context for the teacher card or the broadcast, so the
			// model is dropped and fetched again later.
			if (getActivity() == null) {
				courseInfo = null;
				return;
			}
			course_title.setText(courseInfo.Title);
			course_content.setText(courseInfo.Desc);
			course_fitusers.setText(courseInfo.FitUsers);
			course_tips.setText(courseInfo.Attention);
			// 线下课的上课地点接在标签后
			course_tag.setText(courseInfo.Location == null || courseInfo.Location.equals("") ? courseInfo.TagString
					: courseInfo.TagString + "  " + courseInfo.Location);

			CourseTeacherInfo teacherinfo = new CourseTeacherInfo(getActivity());
			teacherinfo.BindData(courseInfo.Course_UserId, courseInfo.TeacherAvatarUrl, courseInfo.TeacherName,
					courseInfo.TeacherSex, courseInfo.TeacherCountry, courseInfo.TeacherInfo);
			teacherinfo.hiddenLine();
			// Clearing first means a repeated fill shows exactly one teacher card.
			coursedetail_teachers.removeAllViews();
			coursedetail_teachers.addView(teacherinfo);

			if (courseInfo.Users != null) {
				takeparter.setAdapter(new Horizontal_HeadListAdapter(getActivity(), courseInfo.Users));
			}
			if (courseInfo.RelatedCourses != null) {
				// Each related course becomes its own MyCourse_Item row, appended to
				// relateCourses.
				for (BaseCourseModel course : courseInfo.RelatedCourses) {
					MyCourse_Item temp = new MyCourse_Item(getActivity());
					temp.fillData(course);
					relateCourses.addView(temp);
				}
			}

			// The broadcast goes out last, after every view is filled, and carries the whole model
			// as the "courseInfo" extra.
			Intent mIntent = new Intent(ACTION_NAME_ONE2ONE);
			mIntent.putExtra("courseInfo", courseInfo);
			getActivity().sendBroadcast(mIntent);
		};
	};

	@Override
	public void onDestroyView() {
		// The view is detached from its container so the cached tree can be attached to a new one
		// on the next onCreateView.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}
}
