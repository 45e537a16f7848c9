/*
 * Builds a small tag label in code: a rounded outline and the text share one color, style 1
 * picking the theme color and any other value the gray. Wrap-content LinearLayout params with a
 * right margin space tags placed in a row.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;

/**
 * 用户页的一个标签：圆角框里的小字，右边留一点空。style 1 用主题色，其余用灰色。
 */
public class UserTagTextView extends TextView {

	public UserTagTextView(Context context, int style) {
		super(context);
		// Density turns dp sizes into pixels: at density 2 the corner radius is 8px, the stroke
		// 2px and the right margin 12px.
		float density = getResources().getDisplayMetrics().density;
		int color = getResources().getColor(style == 1 ? R.color.theme_color : R.color.gory);
		GradientDrawable frame = new GradientDrawable();
		frame.setCornerRadius(4 * density);
		frame.setStroke((int) density, color);
		setBackground(frame);
		setTextColor(color);
		setTextSize(12);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) (6 * density);
		setLayoutParams(lp);
	}

	public void setpadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}
}
