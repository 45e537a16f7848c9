/*
 * A single-line TextView that scrolls text too long to fit, as a marquee that never stops.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 课堂上方的公告条：一行字，放不下就滚动显示。
 */
public class AdvertView extends TextView {

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the scroll without end.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * This overload runs only for String arguments on an AdvertView reference; calls made through
	 * a TextView reference, or with another CharSequence, do not select the view.
	 */
	public void setText(String text) {
		super.setText(text);
		// 跑马灯只在选中时滚动
		setSelected(true);
	}

	/** 公告只看不点 */
	public void setUnClick() {
		setOnClickListener(null);
		setClickable(false);
	}
}
