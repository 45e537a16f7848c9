/*
 * Drives the pull-to-refresh list and scroll views with made-up finger drags inside a Robolectric
 * activity, and records in mCalls which refresh callbacks fire. showList builds a list with a
 * chosen row count and load modes, wires a listener that appends "down" or "up", puts the view in
 * an activity and drains the main looper so layout is done before any drag. drag sends one down,
 * ten evenly spaced moves and one up, then idles the looper so posted scroll-backs settle before
 * the assertions read getScrollY. findText walks the view tree to check the header's labels.
 */
package com.sydanex.project.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drags with real MotionEvents, as a finger would, on the pull-to-refresh views laid out in an
 * activity window.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
	/**
	 * Filled only by the refresh listeners and read by the assertions. JUnit makes a new instance
	 * for each test, so every test starts with it empty.
	 */
	private final List<String> mCalls = new ArrayList<String>();

	/** One finger drag from fromY to toY in ten moves, slow enough not to fling. */
	private static void drag(View v, float fromY, float toY) {
		// All events share the down time t. The moves fall at t+500 through t+5000 and the up at
		// t+6000, so each step covers a tenth of the distance every 500 ms. For 100 to 400 that is
		// 30 px per step, which keeps the release velocity low.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 10, 0));
		// The up is sent at the final position, so release adds no extra distance.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 50, toY, 0));
		// Runs the messages posted during the gesture, such as the header scrolling back, so
		// callers see the settled scroll.
		ShadowLooper.idleMainLooper();
	}

	private PullToRefreshListView showList(int rows, boolean pullLoad, boolean scrollLoad) {
		// setup() takes the activity through create, start and resume, so a window exists before
		// the content view is set.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity, null);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < rows; i++)
			items.add("row " + i);
		view.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, items));
		view.setPullLoadEnabled(pullLoad);
		view.setScrollLoadEnabled(scrollLoad);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCalls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCalls.add("up");
			}
		});
		// The looper is idled after setting the content so measure and layout run. Without layout
		// the list has no visible children and cannot tell whether it is at its top or bottom.
		activity.setContentView(view);
		ShadowLooper.idleMainLooper();
		return view;
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsUntilComplete() {
		PullToRefreshListView view = showList(3, true, false);
		view.setLastUpdatedLabel("12-01 10:30");
		// A 30 px pull is expected to fall short of the trigger, so neither callback fires and the
		// header returns to scroll 0.
		drag(view, 100, 130);
		assertEquals("a short pull does nothing", 0, mCalls.size());
		assertEquals(0, view.getScrollY());
		// A 300 px pull is expected to pass the trigger and call onPullDownToRefresh once.
		drag(view, 100, 400);
		assertEquals("[down]", mCalls.toString());
		assertTrue("the header stays open while refreshing", view.getScrollY() < 0);
		assertTrue(findText(view, "12-01 10:30") && findText(view, "正在刷新..."));
		drag(view, 100, 400);
		assertEquals("no second refresh before the first completes", 1, mCalls.size());
		view.onPullDownRefreshComplete();
		assertEquals(0, view.getScrollY());
		// Three rows leave the list at its end, so an upward drag from 400 to 100 reaches the
		// pull-up callback once the pull-down refresh is complete.
		drag(view, 400, 100);
		assertEquals("[down, up]", mCalls.toString());
		view.onPullUpRefreshComplete();
		assertEquals(0, view.getScrollY());
	}

	@Test
	public void scrollingToTheEndLoadsMore() {
		PullToRefreshListView view = showList(30, false, true);
		drag(view, 400, 100);
		assertEquals("not at the end yet", 0, mCalls.size());
		// Each drag scrolls up to 300 px. The loop repeats up to ten drags and stops as soon as a
		// callback lands, so the test does not depend on exact row heights.
		for (int i = 0; i < 10 && mCalls.isEmpty(); i++)
			drag(view, 400, 100);
		assertEquals("[up]", mCalls.toString());
	}

	@Test
	public void scrollViewPullDownCallsOnRefresh() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshScrollView view = new PullToRefreshScrollView(activity, null);
		TextView content = new TextView(activity);
		content.setText("content");
		view.addChild(content, 1);
		view.setonRefreshListener(new PullToRefreshScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mCalls.add("refresh");
			}
		});
		activity.setContentView(view);
		ShadowLooper.idleMainLooper();
		// The top is read after layout. A pull is expected to push the content down, and
		// completing the refresh followed by a looper pass brings it back to this value.
		int top = content.getTop();
		drag(view, 100, 400);
		assertEquals("[refresh]", mCalls.toString());
		assertTrue(content.getTop() > top);
		view.onRefreshComplete();
		ShadowLooper.idleMainLooper();
		assertEquals(top, content.getTop());
	}

	/**
	 * Depth-first search that compares the whole text for equality and returns at the first match.
	 * Views that are neither TextView nor ViewGroup give false.
	 */
	private static boolean findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (findText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
