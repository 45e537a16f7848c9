/*
 * Builds one child view per adapter item straight into this LinearLayout, without recycling, and
 * setDetialAdapter starts the build.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sydanex.project.ui.adapter.UserUploadsAdapter;

public class UserUploadListView extends LinearLayout {
	private Context context;
	public UserUploadsAdapter mUserUploadsAdapter;

	public UserUploadListView(Context context) {
		super(context);
		this.context = context;
	}

	public UserUploadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Does nothing without an adapter, and otherwise removes all old children so a rebuild does
	 * not append duplicates.
	 */
	private void buildList() {
		if (null == mUserUploadsAdapter)
			return;
		if (this.getChildCount() > 0) {
			this.removeAllViews();
		}
		int count = mUserUploadsAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// Passes null for convertView and parent, so the adapter creates a new view for each
			// position, and the child id is set to its position.
			View item = mUserUploadsAdapter.getView(i, null, null);
			item.setId(i);
			if (null != item)
				this.addView(item, i);
		}
	}

	public BaseAdapter getDetialAdapter() {
		return mUserUploadsAdapter;
	}

	public void setDetialAdapter(UserUploadsAdapter mUserUploadsAdapter) {
		this.mUserUploadsAdapter = mUserUploadsAdapter;
		buildList();
	}
}
