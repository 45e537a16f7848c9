/*
 * Inflates one course row and shows the course given to fillData; tapping the row opens the course
 * detail screen with that course. isFromUser sets a flag that is sent along with the tap.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.response.model.BaseCourseModel;
import com.cyvatix.base.ui.course.CourseDetailActivity;

/**
 * 一门课：封面、标题、简介（程序课程列表的那一行）。点它进课程详情页。
 */
public class MyCourse_Item extends LinearLayout implements View.OnClickListener {

	private ImageView mImage;
	private TextView mTitle;
	private TextView mDesc;
	/**
	 * Set by fillData and read by onClick, so fillData must run before the row can be tapped.
	 */
	private BaseCourseModel mCourse;
	private boolean mFromUser = false;

	public MyCourse_Item(Context context) {
		super(context);
		init();
	}

	public MyCourse_Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.courselist_item, this);
		mImage = (ImageView) findViewById(R.id.courselist_item_course_img);
		mTitle = (TextView) findViewById(R.id.courselist_item_course_title);
		mDesc = (TextView) findViewById(R.id.courselist_item_course_introduce);
		// The whole row is the tap target.
		setOnClickListener(this);
	}

	public void fillData(BaseCourseModel course) {
		mCourse = course;
		BitmapApi.getBitmapApi().display(mImage, course.ImageUrl);
		mTitle.setText(course.Title);
		mDesc.setText(course.Desc);
	}

	/**
	 * 用户页里自己报名、收藏的课：详情页据此让已买的一对一课直接看课表。
	 */
	public void isFromUser(boolean fromUser) {
		mFromUser = fromUser;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getContext(), CourseDetailActivity.class);
		intent.putExtra("courseId", mCourse.Id);
		// 手机直播课（courseType 1）的 type 是 1，其余要买的课（录播、线下、线上、一对一）是 2
		intent.putExtra("type", mCourse.CourseType == 1 ? 1 : 2);
		intent.putExtra("courseType", mCourse.CourseType);
		intent.putExtra("course", mCourse);
		// Stays false unless isFromUser(true) was called, as the user course list does for its
		// rows.
		intent.putExtra("fromUser", mFromUser);
		getContext().startActivity(intent);
	}
}
