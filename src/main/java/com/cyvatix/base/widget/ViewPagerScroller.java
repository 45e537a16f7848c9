/*
 * Scroller that makes every scroll last mScrollDuration milliseconds, whatever duration the caller
 * passes. initViewPagerScroll installs it into a ViewPager by reflection, and setScrollDuration
 * works before or after that.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 让 ViewPager 翻页慢一些：换掉它私有的 mScroller，每次滚动都用 setScrollDuration 给的时长。
 */
public class ViewPagerScroller extends Scroller {

	/**
	 * Default 250 ms until setScrollDuration changes it.
	 */
	private int mScrollDuration = 250;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		mScrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			// Replaces the pager's private field; if the lookup or the set throws, the exception
			// is printed and the pager keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
