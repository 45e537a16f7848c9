/*
 * Inflates the teacher card layout into itself and keeps its views; BindData fills them, and
 * hiddenLine hides the bottom divider.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.BitmapApi;

/**
 * 课程详情里的讲师卡：头像、名字、性别和国家、介绍，底下一条分隔线。
 */
public class CourseTeacherInfo extends LinearLayout {

	private MyRoundHead mHeader;
	private TextView mName;
	private TextView mInfo;
	private TextView mDetails;
	private View mLine;

	public CourseTeacherInfo(Context context) {
		super(context);
		init();
	}

	public CourseTeacherInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Inflating with this card as the root attaches the layout, so the findViewById calls that
		// follow find its views on this card.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_course_teacher_info, this);
		mHeader = (MyRoundHead) findViewById(R.id.course_teacher_header);
		mName = (TextView) findViewById(R.id.course_teacher_name);
		mInfo = (TextView) findViewById(R.id.course_teacher_info);
		mDetails = (TextView) findViewById(R.id.course_teacher_details);
		mLine = findViewById(R.id.course_teacher_line);
	}

	/**
	 * teacherId 现在不显示。
	 */
	public void BindData(int teacherId, String avatarUrl, String name, String sex, String country, String details) {
		// The avatar image is handed to BitmapApi; the text fields are set directly.
		BitmapApi.getBitmapApi().display(mHeader, avatarUrl);
		mName.setText(name);
		// Sex and country are joined by two spaces; a null part prints as "null".
		mInfo.setText(sex + "  " + country);
		mDetails.setText(details);
	}

	public void hiddenLine() {
		// GONE also frees the space the divider took.
		mLine.setVisibility(View.GONE);
	}
}
