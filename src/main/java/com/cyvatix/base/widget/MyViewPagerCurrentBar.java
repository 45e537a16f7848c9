/*
 * Builds a row of equal-width tab labels, each tagged with its page id. show records the chosen
 * id, recolours the labels and requests a redraw, and dispatchDraw then draws the underline under
 * the label whose tag matches. A tap only reports the id, so the caller must call show for the bar
 * to change.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 翻页视图上方的一排标签，等分宽度。选中的一项字用选中色，下面画一条同色的线。
 * 点一项只回调 chose(页号)，由调用方翻页并 show。
 */
public class MyViewPagerCurrentBar extends LinearLayout {

	public interface OnViewPagerCurrentBarListener {
		public void chose(int pageId);
	}

	private int mLineHeight;
	private int mChosenColor = Color.BLACK;
	private int mColor = Color.GRAY;
	private int mChosen = 0;
	private Paint mPaint = new Paint();
	private OnViewPagerCurrentBarListener mOnViewPagerCurrentBarListener;

	public MyViewPagerCurrentBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// The line is 1dp until setStyle sets another thickness.
		mLineHeight = dp(1);
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * style 是下划线的粗细（dp），chosenColor 是选中项的字和线的颜色，color 是其余项的字色。
	 */
	public void setStyle(int style, int chosenColor, int color) {
		mLineHeight = dp(style);
		mChosenColor = chosenColor;
		mColor = color;
		show(mChosen);
	}

	public void addItem(String name, final int pageId) {
		TextView item = new TextView(getContext());
		item.setText(name);
		item.setGravity(Gravity.CENTER);
		item.setPadding(0, dp(10), 0, dp(10));
		// The Integer tag links a label to its page id, for both show and findViewWithTag.
		item.setTag(pageId);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnViewPagerCurrentBarListener != null) {
					mOnViewPagerCurrentBarListener.chose(pageId);
				}
			}
		});
		// Width 0 with weight 1 splits the row equally among all labels.
		addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		show(mChosen);
	}

	public void show(int pageId) {
		mChosen = pageId;
		for (int i = 0; i < getChildCount(); i++) {
			TextView item = (TextView) getChildAt(i);
			// The tag and the boxed pageId are both Integers, so equals compares them by value.
			item.setTextColor(item.getTag().equals(pageId) ? mChosenColor : mColor);
		}
		// Needed because the underline is drawn in dispatchDraw, not by any child.
		invalidate();
	}

	public void setOnViewPagerCurrentBarListener(OnViewPagerCurrentBarListener listener) {
		mOnViewPagerCurrentBarListener = listener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// If no label has that id, no underline is drawn.
		View item = findViewWithTag(mChosen);
		if (item != null) {
			mPaint.setColor(mChosenColor);
			// With a 40px bar and a 1dp line at density 2, the rectangle runs from y 38 to 40
			// across the label's width.
			canvas.drawRect(item.getLeft(), getHeight() - mLineHeight, item.getRight(), getHeight(), mPaint);
		}
	}
}
