/*
 * Puts a GridView built from the same XML attributes inside the refresh container;
 * canScrollList(-1) being false means the grid is at its top and may be pulled down,
 * canScrollList(1) being false means it is at its bottom and may be pulled up.
 */
package com.sydanex.project.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载更多的 GridView，XML 里写的 GridView 属性交给里面的 GridView。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return !getRefreshableView().canScrollList(-1);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return !getRefreshableView().canScrollList(1);
	}
}
