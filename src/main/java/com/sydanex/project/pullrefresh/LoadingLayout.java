/*
 * Builds in code a horizontal row of a small progress spinner and a text column, sized from 60dp,
 * and maps each ILoadingLayout state to spinner visibility and a hint text; the header flag only
 * picks refresh or load wording. Owners call onPull while dragging and setState at each step, and
 * use getContentSize as the distance a pull must pass before a release triggers.
 */
package com.sydanex.project.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部 / 上拉加载的底部，在代码里建好：进度圈、提示文字和（只有头部的）最后更新时间。
 * 高度固定为 60dp，拉过这个高度松手才刷新。
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private static final int HEIGHT_DP = 60;

	/**
	 * True picks the header's refresh texts, false the footer's load texts.
	 */
	private boolean mHeader;
	/**
	 * The constructor replaces NONE with RESET through setState.
	 */
	private State mState = State.NONE;
	private int mContentSize;
	private ProgressBar mProgressBar;
	private TextView mHintText;
	private TextView mTimeText;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		mHeader = header;
		// 60dp rounded to pixels: at density 1.5 this is 90.
		mContentSize = (int) (HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));

		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		// Left padding of a quarter content size separates the texts from the spinner: 22px at
		// density 1.5.
		texts.setPadding(mContentSize / 4, 0, 0, 0);
		mHintText = new TextView(context);
		mHintText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		mHintText.setTextSize(15);
		texts.addView(mHintText);
		mTimeText = new TextView(context);
		mTimeText.setTextColor(Color.rgb(0x77, 0x77, 0x77));
		mTimeText.setTextSize(12);
		mTimeText.setVisibility(View.GONE);
		texts.addView(mTimeText);
		addView(texts);
		// Runs after every view exists, so the hint text and spinner match RESET from the start.
		setState(State.RESET);
	}

	/**
	 * 头部显示最后更新时间，空串则不显示。
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mTimeText.setText(label);
		mTimeText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public int getContentSize() {
		return mContentSize;
	}

	/**
	 * 提示文字随拉出的比例由淡变浓。
	 */
	@Override
	public void onPull(float scale) {
		// Alpha starts at 0.3 and is full from scale 0.7: a pull of half the content size gives
		// 0.8.
		mHintText.setAlpha(Math.min(1f, 0.3f + scale));
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void setState(State state) {
		mState = state;
		// The spinner shows only while REFRESHING.
		mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			mHintText.setText(mHeader ? "松开后刷新" : "松开后加载");
			break;
		case REFRESHING:
			mHintText.setText(mHeader ? "正在刷新..." : "正在加载...");
			break;
		// PULL_TO_REFRESH, RESET and NONE share the idle wording; only RESET restores full alpha,
		// so the fading set by onPull stays during a short pull.
		default:
			mHintText.setText(mHeader ? "下拉可以刷新" : "上拉加载更多");
			if (state == State.RESET) {
				mHintText.setAlpha(1f);
			}
			break;
		}
	}
}
