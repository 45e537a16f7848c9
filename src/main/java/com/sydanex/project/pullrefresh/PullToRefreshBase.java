/*
 * Stacks the header, the refreshable view and the footer vertically and hides header and footer
 * with negative padding equal to their heights; a pull scrolls the whole layout, scrollY going
 * negative to show the header and positive to show the footer. A gesture runs through
 * onInterceptTouchEvent, startDrag, pullBy and release in that order, and the two LoadingLayout
 * states both track progress and block new drags while either is REFRESHING. Subclasses supply the
 * inner view and the two edge checks; pulling up needs setPullLoadEnabled(true), and loading on
 * scroll needs setScrollLoadEnabled(true) with an AbsListView child.
 */
package com.sydanex.project.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.sydanex.project.pullrefresh.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载更多的容器：头部、可刷新的控件、底部竖着排，头部和底部用负的内边距藏在外面，
 * 拉动时整体滚动把它们露出来。拉过头部（底部）的高度松手就回调监听器，直到调用
 * onPullDownRefreshComplete（onPullUpRefreshComplete）才收起。
 * 打开 setScrollLoadEnabled 后，列表滚到底停下时也会加载更多。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements
		AbsListView.OnScrollListener {

	public interface OnRefreshListener<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动的距离除以它才是拉出的距离，拉起来有阻尼感 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private OnRefreshListener<T> mOnRefreshListener;
	/**
	 * Off by default, so upward pulls are ignored until enabled.
	 */
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/**
	 * Minimum move before a drag starts, so taps and small jitter still reach the child.
	 */
	private int mTouchSlop;
	private float mLastMotionY;
	private boolean mIsBeingDragged = false;
	/**
	 * Fixed when a drag starts; pullBy uses it to pick the layout and to clamp scrollY to one
	 * side.
	 */
	private boolean mPullingDown;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// Called from the base constructor, before a subclass's own field initializers run, so
		// overrides must not rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		// The child is built from the same attributes as this container, so its copy of the XML id
		// is cleared.
		mRefreshableView.setId(View.NO_ID);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderLayout.getContentSize()));
		// Height 0 with weight 1 lets the child fill whatever the header and footer leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterLayout.getContentSize()));
		// Negative padding pushes header and footer out of view; at scrollY 0 only the child
		// shows.
		setPadding(0, -mHeaderLayout.getContentSize(), 0, -mFooterLayout.getContentSize());
		// Only list-like children report scrolling, which loading on scroll needs.
		if (mRefreshableView instanceof AbsListView)
			((AbsListView) mRefreshableView).setOnScrollListener(this);
	}

	/**
	 * 建出可刷新的控件，XML 里的属性（列数、分隔线等）交给它。
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 控件已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 控件已在底部，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	public void onPullDownRefreshComplete() {
		// Acts only if the header is still REFRESHING, so an extra call does nothing.
		if (mHeaderLayout.getState() == State.REFRESHING) {
			mHeaderLayout.setState(State.RESET);
			scrollTo(0, 0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (mFooterLayout.getState() == State.REFRESHING) {
			mFooterLayout.setState(State.RESET);
			scrollTo(0, 0);
		}
	}

	/**
	 * Either edge refreshing blocks new drags and loading on scroll.
	 */
	private boolean isBusy() {
		return mHeaderLayout.getState() == State.REFRESHING
				|| mFooterLayout.getState() == State.REFRESHING;
	}

	/**
	 * 移动超过 touchSlop 时，按方向看能否开始拉。
	 */
	private boolean startDrag(float y) {
		float dy = y - mLastMotionY;
		// While busy, or for a move shorter than the touch slop, no drag starts.
		if (isBusy() || Math.abs(dy) < mTouchSlop)
			return false;
		// Down needs the child at its top; up also needs pull loading on and the child at its
		// bottom. Example: with slop 16, a 20px move up at the bottom with pull loading off
		// returns false.
		if (dy > 0 && isReadyForPullDown())
			mPullingDown = true;
		else if (dy < 0 && mPullLoadEnabled && isReadyForPullUp())
			mPullingDown = false;
		else
			return false;
		mIsBeingDragged = true;
		// Moves the reference point here, so the slop distance is not counted as pull.
		mLastMotionY = y;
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
			if (!mIsBeingDragged)
				startDrag(ev.getY());
			break;
		}
		// True takes the rest of the gesture away from the child once a drag has begun.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsBeingDragged = false;
			// Claims DOWN so that later events of the gesture come here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && !startDrag(ev.getY()))
				return true;
			pullBy(ev.getY() - mLastMotionY);
			mLastMotionY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				release();
			}
			return true;
		}
		return false;
	}

	private void pullBy(float dy) {
		// Finger moves count half: a 40px move down shifts scrollY by 20 toward negative.
		int y = getScrollY() - (int) (dy / FRICTION);
		LoadingLayout layout = mPullingDown ? mHeaderLayout : mFooterLayout;
		// Clamping keeps a downward pull from crossing 0 into the footer side and an upward pull
		// from reaching the header.
		y = mPullingDown ? Math.min(0, y) : Math.max(0, y);
		scrollTo(0, y);
		layout.onPull(Math.abs(y) / (float) layout.getContentSize());
		// Past the content height the state becomes release-to-refresh: 60dp at density 2 is
		// 120px, so scrollY -121 qualifies.
		layout.setState(Math.abs(y) > layout.getContentSize() ? State.RELEASE_TO_REFRESH
				: State.PULL_TO_REFRESH);
	}

	private void release() {
		if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
			mHeaderLayout.setState(State.REFRESHING);
			// Parks the scroll at the header height, so the header stays fully shown while
			// refreshing.
			scrollTo(0, -mHeaderLayout.getContentSize());
			if (mOnRefreshListener != null)
				mOnRefreshListener.onPullDownToRefresh(this);
		} else if (mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
			startLoading();
		} else {
			// Short pull: both sides reset and the layout snaps back to 0.
			mHeaderLayout.setState(State.RESET);
			mFooterLayout.setState(State.RESET);
			scrollTo(0, 0);
		}
	}

	/**
	 * 露出底部并回调加载更多。
	 */
	private void startLoading() {
		mFooterLayout.setState(State.REFRESHING);
		// Keeps the footer fully shown until onPullUpRefreshComplete.
		scrollTo(0, mFooterLayout.getContentSize());
		if (mOnRefreshListener != null)
			mOnRefreshListener.onPullUpToRefresh(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs when scrolling stops or flings, not while the finger drags, and only with items
		// present, at the bottom, with nothing refreshing.
		if (mScrollLoadEnabled && scrollState != SCROLL_STATE_TOUCH_SCROLL && !isBusy()
				&& view.getCount() > 0 && isReadyForPullUp())
			startLoading();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
