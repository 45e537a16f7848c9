/*
 * Non-scrolling list that fills itself with every row of a PostListAdapter when the adapter is
 * set, adding the rows as direct children in adapter order.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sydanex.project.ui.adapter.PostListAdapter;

public class MyPostListView extends LinearLayout {
    private Context mContext;
    private PostListAdapter mPostListAdapter;

    public MyPostListView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public MyPostListView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
    }

    /**
     * Rebuilds from scratch. Old rows are removed, then getView is called for each position with
     * no recycled view and no parent, and each non-null row gets its position as its view id. A
     * null adapter leaves the existing rows in place.
     */
    private void buildList() {
        if (mPostListAdapter != null) {
            if (this.getChildCount() > 0) {
                removeAllViews();
            }

            int count = mPostListAdapter.getCount();

            for (int i = 0; i < count; i++) {
                View v = mPostListAdapter.getView(i, null, null);
                if (v != null) {
                    v.setId(i);
                    addView(v, i);
                }
            }
        }
    }

    public BaseAdapter getPostAdapter() {
        return mPostListAdapter;
    }

    public void setPostAdapter(PostListAdapter mPostListAdapter) {
        this.mPostListAdapter = mPostListAdapter;
        buildList();
    }

}
