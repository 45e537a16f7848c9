/*
 * A compound view that inflates an image into itself, with one text to its right and another
 * below. Only taps on the image, not on the texts, are reported to the listener. The setters
 * change the image background, the two texts and their visibility.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class MyImageViewWithText extends LinearLayout implements View.OnClickListener{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageView mImageView;
	private TextView mRightText;
	private TextView mBelowText;
	private OnMyImageViewWithTextListener mOnMyImageViewWithTextListener;
	
	public MyImageViewWithText(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	public MyImageViewWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}
	
	
	private void init(){
		mInflater = LayoutInflater.from(mContext);
	
		// Inflating with this as root attaches the layout to this LinearLayout, and the returned
		// rootView is this view itself.
		View  rootView = mInflater.inflate(R.layout.my_imageview_with_text, this);
		
		mImageView = (ImageView) rootView.findViewById(R.id.my_imageView_with_text_iamge);
		mRightText = (TextView) rootView.findViewById(R.id.my_imageView_with_text_right_text);
		mBelowText = (TextView) rootView.findViewById(R.id.my_imageView_with_text_below_text);
		
		// This view receives the image's clicks, and onClick passes them on to the listener.
		mImageView.setOnClickListener(this);
	}
	
	public void setImageView(int resId){
		// The resource is set as the background, so it stretches to the image view's bounds.
		mImageView.setBackgroundResource(resId);
	}
	
	public void setRightText(String text){
		mRightText.setText(text);
	}
	
	/**
	 * Hiding the right text uses INVISIBLE and keeps its space. The below text uses GONE and gives
	 * its space up.
	 */
	public void isShowRightText(boolean show){
		if(show){
			mRightText.setVisibility(View.VISIBLE);
		}else{
			mRightText.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setBelowText(String text){
		mBelowText.setText(text);
	}
	
	public void isShowBelowText(boolean show){
		if(show){
			mBelowText.setVisibility(View.VISIBLE);
		}else{
			mBelowText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Taps are ignored while no listener is set.
		if(this.mOnMyImageViewWithTextListener!=null){
			mOnMyImageViewWithTextListener.OnMyImageViewWithTextClick();
		}
	}
	
	public void setOnMyImageViewWithTextListener(
			OnMyImageViewWithTextListener mOnMyImageViewWithTextListener) {
		this.mOnMyImageViewWithTextListener = mOnMyImageViewWithTextListener;
	}
	
	public interface OnMyImageViewWithTextListener{
		public void OnMyImageViewWithTextClick();
	}
	
	
}
