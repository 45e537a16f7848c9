/*
 * A ScrollView that forwards the new vertical offset from each scroll change to a listener.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把离顶部滚了多少像素报给 ToTop。
 */
public class MyScrollView1 extends ScrollView {

	public interface OnMyScrollViewListener {
		public void ToTop(int top);
	}

	private OnMyScrollViewListener mOnMyScrollViewListener;

	public MyScrollView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMyScrollViewListener(OnMyScrollViewListener listener) {
		mOnMyScrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnMyScrollViewListener != null) {
			// t is the new vertical offset in pixels, 0 at the top; it is sent on every change,
			// including scrolls set from code.
			mOnMyScrollViewListener.ToTop(t);
		}
	}
}
