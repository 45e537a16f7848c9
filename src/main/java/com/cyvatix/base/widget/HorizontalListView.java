/*
 * Shows every adapter item in one LinearLayout row inside the horizontal scroll view; an observer
 * registered on the adapter rebuilds the row on each data change.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横着排的列表：setAdapter 后把每一项的视图排成一行，可以左右滑；数据变了（notifyDataSetChanged）就重排。
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout mRow;
	private ListAdapter mAdapter;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		// Stops listening to the previous adapter so its changes no longer rebuild this row.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		fill();
	}

	private void fill() {
		mRow.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Each view is built anew with no convertView, so every change rebuilds all items.
			mRow.addView(mAdapter.getView(i, null, mRow));
		}
	}
}
