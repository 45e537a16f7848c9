/*
 * Shows the header by changing the inner layout's top padding instead of scrolling: padding is the
 * shown pixels minus the header height, so 0 hides it and the full height shows it. A drag starts
 * only at scrollY 0, with nothing refreshing and a downward move of at least the touch slop; then
 * onTouchEvent grows mPullDistance at half the finger speed and updates the header's state, and
 * the release either starts a refresh or snaps back. After a refresh the caller has to call
 * onRefreshComplete to hide the header.
 */
package com.sydanex.project.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sydanex.project.pullrefresh.ILoadingLayout.State;

/**
 * 可下拉刷新的 ScrollView。里面是一个竖排的 LinearLayout，第 0 个是刷新头部（用负的上内边距藏起来），
 * 内容用 addChild(view, 1) 放在它下面。滚到顶再往下拉，拉过头部高度松手就回调 onRefresh，
 * 直到 onRefreshComplete 才收起头部。
 */
public class PullToRefreshScrollView extends ScrollView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** 手指移动的距离除以它才是头部拉出的距离 */
	private static final float FRICTION = 2.0f;

	private LinearLayout mInnerLayout;
	private LoadingLayout mHeaderLayout;
	private OnRefreshListener mOnRefreshListener;
	private int mTouchSlop;
	private float mLastMotionY;
	private boolean mIsBeingDragged = false;
	/**
	 * Pulled distance in pixels, never below 0, reset by each new drag.
	 */
	private float mPullDistance;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mInnerLayout = new LinearLayout(context);
		mInnerLayout.setOrientation(LinearLayout.VERTICAL);
		mHeaderLayout = new LoadingLayout(context, true);
		mInnerLayout.addView(mHeaderLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mHeaderLayout.getContentSize()));
		// A ScrollView takes one direct child, so all content goes into mInnerLayout through
		// addChild.
		addView(mInnerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Hidden at start: top padding is minus the header height.
		setHeaderShown(0);
	}

	/**
	 * Index 0 is the header, so content needs index 1 or more to stay below it.
	 */
	public void addChild(View child, int index) {
		mInnerLayout.addView(child, index);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		// Resets without checking the state, which also serves to close a short pull.
		mHeaderLayout.setState(State.RESET);
		setHeaderShown(0);
	}

	/**
	 * 头部露出 shown 个像素。
	 */
	private void setHeaderShown(int shown) {
		// Example: a 90px header with shown 30 gives top padding -60, exposing its bottom 30px.
		mInnerLayout.setPadding(0, shown - mHeaderLayout.getContentSize(), 0, 0);
	}

	private boolean startDrag(float y) {
		// Only a downward move counts; upward moves are left to normal scrolling.
		if (mHeaderLayout.getState() == State.REFRESHING || getScrollY() > 0
				|| y - mLastMotionY < mTouchSlop)
			return false;
		mIsBeingDragged = true;
		mLastMotionY = y;
		mPullDistance = 0;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && startDrag(ev.getY()))
				return true;
			break;
		}
		// Outside a drag, ScrollView decides, so ordinary scrolling still intercepts.
		return mIsBeingDragged || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && !startDrag(ev.getY()))
				break;
			// Example: a 40px move down adds 20; moving up can close it to 0 but no further.
			mPullDistance = Math.max(0, mPullDistance + (ev.getY() - mLastMotionY) / FRICTION);
			mLastMotionY = ev.getY();
			setHeaderShown((int) mPullDistance);
			mHeaderLayout.onPull(mPullDistance / mHeaderLayout.getContentSize());
			mHeaderLayout.setState(mPullDistance > mHeaderLayout.getContentSize()
					? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			// Consumed, so ScrollView does not scroll the content while the header is being
			// pulled.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mIsBeingDragged)
				break;
			mIsBeingDragged = false;
			if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
				mHeaderLayout.setState(State.REFRESHING);
				setHeaderShown(mHeaderLayout.getContentSize());
				if (mOnRefreshListener != null)
					mOnRefreshListener.onRefresh();
			} else {
				// Short pull: onRefreshComplete snaps the header shut.
				onRefreshComplete();
			}
			return true;
		}
		// Events outside a drag go on to ScrollView.
		return super.onTouchEvent(ev);
	}
}
