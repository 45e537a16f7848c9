/*
 * Supplies one inflated student_head_list_item cell per BaseUserModel in the caller's list. Only
 * the list size affects the output, because getView never reads the user at its position.
 */
package com.cyvatix.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvatix.base.R;
import com.cyvatix.base.response.model.BaseUserModel;

import java.util.List;

/**
 * 课程详情里参加课程的人，一人一个头像（程序同龄人列表的那一格）。BaseUserModel 不带头像，
 * 所以每格是默认头像。
 */
public class Horizontal_HeadListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<BaseUserModel> users;

	public Horizontal_HeadListAdapter(Context context, List<BaseUserModel> users) {
		this.users = users;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public BaseUserModel getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell comes back unchanged. A new cell is inflated with attachToRoot false,
		// because the adapter view attaches the returned cell itself.
		return convertView != null ? convertView
				: mLayoutInflater.inflate(R.layout.student_head_list_item, parent, false);
	}
}
