/*
 * Moves the header by hand in onTouchEvent: its height follows the finger at half speed, and its
 * LoadingLayout state decides on release whether OnPullDown fires. The footer is one TextView
 * whose text, visibility and click behavior follow mFooterState. The listener is called without a
 * null check, so setOnXListViewListener must come before any pull, retry or load more, and each
 * request should end in one loadXxx call, since that collapses the header and sets the next footer
 * state.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.project.pullrefresh.ILoadingLayout.State;
import com.sydanex.project.pullrefresh.LoadingLayout;

/**
 * 可下拉刷新、到底加载下一页的列表。头部是程序下拉刷新用的 LoadingLayout，拉过它的高度松手就回调
 * OnPullDown；底部一行写着当前的状态：加载中、点击加载更多（滚到底停下或点它就回调 OnPullUp）、
 * 没有更多了、暂无数据、网络出错（点它回调 OnReTry）。数据回来后调用方用 loadXxx() 报结果，头部随之收起。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Callbacks to the caller: refresh from the top, load the next page, retry after a network
	 * error.
	 */
	public interface OnXListViewListener {
		public void OnPullDown();

		public void OnPullUp();

		public void OnReTry();
	}

	/** 手指移动的距离除以它才是头部拉出的高度 */
	private static final float FRICTION = 2.0f;

	/** 底部的状态，也是 FOOTER_TEXT 的下标 */
	private static final int LOADING = 0;
	private static final int MORE = 1;
	private static final int LESS = 2;
	private static final int NO_DATA = 3;
	private static final int NET_ERROR = 4;
	private static final int HIDE = 5;
	/**
	 * Indexed by the state constants, so its order must match LOADING through HIDE; HIDE maps to
	 * the empty string and setFooter also hides the footer for it.
	 */
	private static final String[] FOOTER_TEXT = { "正在加载...", "点击加载更多", "没有更多了", "暂无数据",
			"网络出问题，点击重试", "" };

	/**
	 * 头部和底部各包在一个 LinearLayout 里：列表量行高时不看 GONE 和高度 0 的视图本身，只看外面这层。
	 */
	private LoadingLayout mHeader;
	private TextView mFooter;
	/**
	 * Starts as LOADING, so the footer reads loading until the caller reports a result.
	 */
	private int mFooterState = LOADING;
	/**
	 * Current header height in pixels; held at the content size while refreshing.
	 */
	private int mPulled = 0;
	/**
	 * Negative means no start point is recorded for the current gesture.
	 */
	private float mLastY = -1;
	private OnXListViewListener mOnXListViewListener;
	/** setXAdapter 设上的数据, XListPaging 报结果时刷新它 */
	BaseAdapter mXAdapter;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout headerBox = new LinearLayout(context);
		mHeader = new LoadingLayout(context, true);
		// The header starts at height 0, so it stays hidden until pulled.
		headerBox.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerBox, null, false);

		LinearLayout footerBox = new LinearLayout(context);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setTextColor(Color.rgb(0x77, 0x77, 0x77));
		// The footer's top and bottom padding are each a quarter of the header's content size.
		mFooter.setPadding(0, mHeader.getContentSize() / 4, 0, mHeader.getContentSize() / 4);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only MORE and NET_ERROR react to taps; in every other state a tap does nothing.
				if (mFooterState == MORE) {
					loadMore();
				} else if (mFooterState == NET_ERROR) {
					setFooter(LOADING);
					mOnXListViewListener.OnReTry();
				}
			}
		});
		footerBox.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so the footer row is not a selectable list item.
		addFooterView(footerBox, null, false);
		setOnScrollListener(this);
		setFooter(LOADING);
	}

	/**
	 * 设上数据，底部显示加载中，等调用方报第一页的结果。
	 */
	public void setXAdapter(BaseAdapter adapter) {
		mXAdapter = adapter;
		// Resets the footer to loading, so it waits for the caller to report the first page.
		setAdapter(adapter);
		setFooter(LOADING);
	}

	public void setOnXListViewListener(OnXListViewListener listener) {
		mOnXListViewListener = listener;
	}

	/** 这一页满了，还可以加载下一页 */
	public void loadSuccess() {
		resetHeader();
		setFooter(MORE);
	}

	/** 这一页不满，底部收起 */
	public void loadSuccessHide() {
		resetHeader();
		setFooter(HIDE);
	}

	/** 这一页不满：没有更多了 */
	public void loadLessData() {
		resetHeader();
		setFooter(LESS);
	}

	public void loadNoData() {
		resetHeader();
		setFooter(NO_DATA);
	}

	public void loadNetError() {
		resetHeader();
		setFooter(NET_ERROR);
	}

	private void setFooter(int state) {
		mFooterState = state;
		mFooter.setText(FOOTER_TEXT[state]);
		mFooter.setVisibility(state == HIDE ? View.GONE : View.VISIBLE);
	}

	private void loadMore() {
		setFooter(LOADING);
		mOnXListViewListener.OnPullUp();
	}

	private void setHeaderHeight(int height) {
		// Resizes the inner LoadingLayout, not its wrapper box; the wrapper follows at the next
		// layout pass.
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	private void resetHeader() {
		// Clears the pulled distance too, so the next drag starts from zero.
		mPulled = 0;
		mHeader.setState(State.RESET);
		setHeaderHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 行自己接了点击时 DOWN 到不了这里，所以第一次 MOVE 才记下起点
		if (mLastY < 0) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows only while not refreshing, and only when it is already open or the
			// finger moves down with the list at its top; once open, upward moves shrink it.
			if (mHeader.getState() != State.REFRESHING && (mPulled > 0 || (dy > 0 && !canScrollList(-1)))) {
				// Example: a finger move of 50px down grows the header by 25px; moving back up can
				// shrink it to 0 but not below.
				mPulled = Math.max(0, mPulled + (int) (dy / FRICTION));
				setHeaderHeight(mPulled);
				mHeader.onPull(mPulled / (float) mHeader.getContentSize());
				// The header has to pass its full content height before a release refreshes.
				mHeader.setState(mPulled > mHeader.getContentSize() ? State.RELEASE_TO_REFRESH
						: State.PULL_TO_REFRESH);
				// Holds the list at its first row while the header is being pulled, so the rows do
				// not scroll along.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared so the next gesture records a fresh start point.
			mLastY = -1;
			if (mHeader.getState() == State.RELEASE_TO_REFRESH) {
				mHeader.setState(State.REFRESHING);
				// Snaps the header to exactly its content height; it stays there until a loadXxx
				// call resets it.
				mPulled = mHeader.getContentSize();
				setHeaderHeight(mPulled);
				mOnXListViewListener.OnPullDown();
			} else if (mHeader.getState() != State.REFRESHING) {
				// A short pull springs back closed.
				resetHeader();
			}
			break;
		}
		// Every event still goes on to ListView, so normal scrolling and row clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚到底停下，底部正好显示着“点击加载更多”时，自动加载下一页
		if (scrollState == SCROLL_STATE_IDLE && mFooterState == MORE
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
