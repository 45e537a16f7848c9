/*
 * Clips all ImageView drawing to a circle rebuilt on each draw.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：只画出以视图中心为圆心、短边为直径的圆里的部分。
 */
public class MyRoundHead extends ImageView {

	private Path mCircle = new Path();

	public MyRoundHead(Context context) {
		super(context);
	}

	public MyRoundHead(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mCircle.reset();
		// A 100 x 60 view gets a circle centred at (50, 30) with radius 30; rebuilding it on each
		// draw keeps it in step with size changes.
		mCircle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn after the image.
		canvas.save();
		canvas.clipPath(mCircle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
