/*
 * Puts a ListView built from the same XML attributes inside the refresh container;
 * canScrollList(-1) being false means the list is at its top and may be pulled down,
 * canScrollList(1) being false means it is at its bottom and may be pulled up.
 */
package com.sydanex.project.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载更多的 ListView，XML 里写的 ListView 属性交给里面的 ListView。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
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
