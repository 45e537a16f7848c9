/*
 * An ImageView that gives press feedback by shrinking itself and changing its background when
 * touched. It restores its size on release or cancel and reports a release to its listener as a
 * click. It consumes every touch event without calling super, so a standard OnClickListener on it
 * is not triggered by touches.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydanex.project.R;

public class MyImageView extends ImageView {

	private MyImageViewOnClickListener myImageViewOnClickListener;
	private int width = 0;
	private int height = 0;
	private ViewGroup.LayoutParams LP = null;
	
	public MyImageView(Context context){
		super(context);
	}
	
	public MyImageView(Context context, int w,int h){
		super(context);
	}
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// Saves the size on touch down so it can be restored later. Both sides shrink by
			// width/24, so 240x180 becomes 230x170.
			width = getWidth();
			height = getHeight();
			LP = getLayoutParams();
			LP.width = width - width / 24;
			LP.height = height - width / 24;
			setLayoutParams(LP);
			setBackgroundResource(R.color.has_selected);
			break;

		case MotionEvent.ACTION_UP:
			// The listener fires on any release, even if the finger has moved off the view.
			if (myImageViewOnClickListener != null) {
				myImageViewOnClickListener.MyImageViewClick(this);
			}
			LP.width = width;
			LP.height = height;
			setLayoutParams(LP);
			setBackgroundResource(R.color.course_not_selected);
			break;

		case MotionEvent.ACTION_CANCEL:
			// Cancel restores the size but leaves the has_selected background in place.
			LP.width = width;
			LP.height = height;
			setLayoutParams(LP);
			break;
		default:
			break;
		}
		return true;
	}
	
	public void SetMyImageViewOnClickListener(
			MyImageViewOnClickListener myImageViewOnClickListener) {
		this.myImageViewOnClickListener = myImageViewOnClickListener;
	}
	
	public interface MyImageViewOnClickListener {
		public void MyImageViewClick(View view);
	}
	
}
