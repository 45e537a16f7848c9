/*
 * Vertical list that rebuilds its rows from a course list: loadRecommendCourses drops every
 * existing row, then adds one MyCourse_Item per course, filled from that course, in list order.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvatix.base.response.model.BaseCourseModel;

import java.util.List;

/**
 * 推荐课程：一门课一行（MyCourse_Item），竖着排。
 */
public class RecommendCourseListView extends LinearLayout {

	public RecommendCourseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void loadRecommendCourses(Context context, List<BaseCourseModel> courses) {
		// Rows are cleared first, so a repeated load replaces the rows instead of appending; an
		// empty list leaves the view empty.
		removeAllViews();
		for (BaseCourseModel course : courses) {
			MyCourse_Item item = new MyCourse_Item(context);
			item.fillData(course);
			addView(item);
		}
	}
}
