/*
 * Same pager as MyViewPager, but pages are reported from 1, and the dots can be hidden before
 * loadWidget runs.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用户页的 MyViewPager：OnSelectedPage 报出的页号从 1 起，圆点可以不显示。
 */
public class MyViewPager2 extends MyViewPager {

	public MyViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFirstPageId = 1;
	}

	/** 在 loadWidget 之前调用 */
	public void ShowDot(boolean show) {
		mShowDot = show;
	}
}
