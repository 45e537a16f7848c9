/*
 * Shows followers as direct children of this LinearLayout, with no scrolling or recycling.
 * setFollowerAdapter stores the adapter and rebuilds the children immediately. Later changes to
 * the adapter's data appear only when the adapter is set again.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sydanex.project.ui.adapter.FollowersAdapter;

public class MyFollowerListView extends LinearLayout {

	private Context mContext;
	private FollowersAdapter mFollowersAdapter;
	
	public MyFollowerListView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public MyFollowerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Clears the old children, then adds each row from getView, passing a null convert view and
	 * using the position as the view id. A null adapter leaves the children in place.
	 */
	private void buildList() {
		if (mFollowersAdapter != null) {
			if (getChildCount() > 0){
				this.removeAllViews();
			}
			
			for (int i = 0; i < mFollowersAdapter.getCount(); i++) {
				View view = mFollowersAdapter.getView(i, null, null);
				view.setId(i);
				if (view != null){
					addView(view, i);
				}
			}
		}
	}

	public BaseAdapter getFollowerAdapter() {
		return mFollowersAdapter;
	}
	
	public void setFollowerAdapter(FollowersAdapter mFollowersAdapter) {
		this.mFollowersAdapter = mFollowersAdapter;
		buildList();
	}
	
	
}
