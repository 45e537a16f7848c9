/*
 * Supplies a list widget with one MyCourse_Item per BaseCourseModel from the caller's list,
 * filling each row with fillData for its position.
 */
package com.cyvatix.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvatix.base.response.model.BaseCourseModel;
import com.cyvatix.base.widget.MyCourse_Item;

import java.util.List;

/**
 * 课程列表：一行一门课（MyCourse_Item，点它进课程详情）。拿着调用方的那个 List，数据变了调用方
 * notifyDataSetChanged。
 */
public class CourseAdapter extends BaseAdapter {

	private Context mContext;
	private List<BaseCourseModel> courses;

	public CourseAdapter(Context context, List<BaseCourseModel> courses) {
		this.mContext = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public BaseCourseModel getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already a MyCourse_Item. Any other view is
		// dropped and a new row is built, so the cast never fails.
		MyCourse_Item item = convertView instanceof MyCourse_Item ? (MyCourse_Item) convertView
				: new MyCourse_Item(mContext);
		item.fillData(courses.get(position));
		return item;
	}
}
