/*
 * Lists exams from the caller's list, inflating item_imitate_exam only when no recycled row is
 * offered.
 */
package com.cyvatix.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.response.model.BaseExamModel;

import java.util.List;

/**
 * 模考列表，一行写模考的标题。
 */
public class ImitateExamAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<BaseExamModel> exams;

	public ImitateExamAdapter(Context context, List<BaseExamModel> exams) {
		this.exams = exams;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return exams.size();
	}

	@Override
	public BaseExamModel getItem(int position) {
		return exams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only for a null convertView. The title below is set on every bind, so
		// a recycled row never keeps the previous exam's title.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_imitate_exam, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_imitate_exam_title)).setText(exams.get(position).Title);
		return convertView;
	}
}
