/*
 * Turns a list of FollowersModel into rows, each a UserListViewItem filled by loadData with the
 * follower and a mode argument of 1.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydanex.project.R;
import com.sydanex.project.json.response.FollowersModel;
import com.sydanex.project.ui.customView.UserListViewItem;

import java.util.ArrayList;
import java.util.List;

public class FollowersAdapter extends BaseAdapter {
	private List<FollowersModel> followers;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public FollowersAdapter(Context context, List<FollowersModel> followers) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (followers == null) {
			this.followers = new ArrayList<FollowersModel>();
		} else {
			this.followers = followers;
		}
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return followers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		// A new row is inflated on every call, and convertView is not reused.
		convertView = mLayoutInflater.inflate(R.layout.followerlistview_item,
				null);

		UserListViewItem user = (UserListViewItem) convertView
				.findViewById(R.id.followerlistview_item);

		// The whole model is handed to the custom view, which does its own binding.
		user.loadData(followers.get(position), 1);

		return convertView;
	}
}
