/*
 * Each loadWidget call builds a new ViewPager over the given views and a row of dots beneath it.
 * The page change listener colours the current page's dot and reports the position plus
 * mFirstPageId. Subclasses change mFirstPageId and mShowDot before building. showViewPager works
 * only after loadWidget has created the pager.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvatix.base.R;

import java.util.List;

/**
 * 一组可左右翻的视图，底部一排圆点标出当前页。loadWidget 每次都重新建出里面的 ViewPager 和圆点，
 * 所以调用方先 removeAllViews 也无妨。翻到一页时回调 OnSelectedPage，页号从 mFirstPageId 起（这里是 0）；
 * showViewPager 的页号总是从 0 起。
 */
public class MyViewPager extends RelativeLayout {

	public interface OnMyViewPagerListener {
		public void OnSelectedPage(int pageId);
	}

	/** OnSelectedPage 报出的第一页的页号 */
	protected int mFirstPageId = 0;
	/**
	 * Read only inside loadWidget, so a change affects only the next build.
	 */
	protected boolean mShowDot = true;
	private ViewPager mViewPager;
	private LinearLayout mDots;
	private OnMyViewPagerListener mOnMyViewPagerListener;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadWidget(final int count, final List<View> views) {
		removeAllViews();
		if (mViewPager != null) {
			// Detaches reused page views from the old pager, since addView rejects a view that
			// already has a parent.
			mViewPager.removeAllViews();
		}
		mViewPager = new ViewPager(getContext());
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// count must not exceed views.size(), because instantiateItem indexes views by
				// position.
				return count;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page view goes straight into the pager and is removed again in destroyItem,
				// so the same view objects come back as pages are revisited.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
				if (mOnMyViewPagerListener != null) {
					// With mFirstPageId 1, moving to position 2 reports page 3.
					mOnMyViewPagerListener.OnSelectedPage(position + mFirstPageId);
				}
			}
		});
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mDots = new LinearLayout(getContext());
		// Dots are 6dp square; the margins below put half a dot on each side and a full dot
		// underneath.
		int size = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, size);
			mDots.addView(new View(getContext()), lp);
		}
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		// Dots are built even when hidden, so showDot still finds them.
		mDots.setVisibility(mShowDot ? VISIBLE : GONE);
		addView(mDots, lp);
		// A new pager starts on position 0, so that dot is lit first.
		showDot(0);
	}

	/** 当前页的圆点用主题色，其余灰色 */
	private void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// A new oval drawable is made for each dot on each call.
			dot.setColor(i == position ? getResources().getColor(R.color.theme_color) : 0xFFCCCCCC);
			mDots.getChildAt(i).setBackground(dot);
		}
	}

	public void showViewPager(int pageId) {
		// setCurrentItem fires onPageSelected when the page changes, so the dots and the listener
		// follow; pageId counts from 0 whatever mFirstPageId is.
		mViewPager.setCurrentItem(pageId);
	}

	public void setOnMyViewPagerListener(OnMyViewPagerListener listener) {
		mOnMyViewPagerListener = listener;
	}
}
