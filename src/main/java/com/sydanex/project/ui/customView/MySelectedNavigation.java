/*
 * A three-tab bar that inflates a layout with three text labels into itself and registers itself
 * as their click listener. A click on one label restyles all three at once: the clicked one gets
 * the bai text color and its selected background, the other two get the hei color and their
 * unselected backgrounds, and all three get the same dimens_2 padding. After restyling, the
 * matching OnMySelectedNavigationListener callback fires, so the host learns which tab was chosen.
 * No current tab is stored; the state lives only in the labels' colors and backgrounds.
 */
package com.sydanex.project.ui.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class MySelectedNavigation extends LinearLayout implements View.OnClickListener {
	
	private Context mContext;
	private View v;
	private LayoutInflater mInflater;
	private TextView newest;
	private TextView hotest;
	private TextView attention;
	/**
	 * Set through setOnMySelectedNavigationListener and called on every tab click with no null
	 * check, so it must be set before the first click.
	 */
	private OnMySelectedNavigationListener mOnMySelectedNavigationListener;
	

	public MySelectedNavigation(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MySelectedNavigation(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}



	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.myselectednavigation, this);
		newest = (TextView) v.findViewById(R.id.mySelectedNavigation_Newest);
		hotest = (TextView) v.findViewById(R.id.mySelectedNavigation_Hotest);
		attention = (TextView) v.findViewById(R.id.mySelectedNavigation_Attention);
		// The three labels share this single handler, which tells them apart by view id.
		newest.setOnClickListener(this);
		hotest.setOnClickListener(this);
		attention.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Each case repeats the same steps for a different chosen tab, so changing the styling
		// means editing all three cases alike; any other id changes nothing.
		switch (v.getId()) {
		case R.id.mySelectedNavigation_Newest:
			newest.setTextColor(mContext.getResources().getColor(R.color.bai));
			hotest.setTextColor(mContext.getResources().getColor(R.color.hei));
			attention.setTextColor(mContext.getResources().getColor(R.color.hei));
			
			// Backgrounds are set before padding because setting a background drawable can replace
			// a view's padding with the drawable's own; reapplying dimens_2 afterwards keeps all
			// three labels padded the same way.
			newest.setBackgroundResource(R.drawable.navigation_selected_newest);
			hotest.setBackgroundResource(R.drawable.navigation_unselected_hot);
			attention.setBackgroundResource(R.drawable.navigation_unselected_attation);
			
			attention.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2));
			newest.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2));
			hotest.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2));
			
			// The callback fires only after all three labels are restyled, so the host sees the
			// new look already in place.
			mOnMySelectedNavigationListener.getNewest();
			
			break;
			
		// Same sequence as the first case with the middle label chosen: it gets bai and its
		// selected background, the others hei and unselected backgrounds.
		case R.id.mySelectedNavigation_Hotest:
			newest.setTextColor(mContext.getResources().getColor(R.color.hei));
			hotest.setTextColor(mContext.getResources().getColor(R.color.bai));
			attention.setTextColor(mContext.getResources().getColor(R.color.hei));
			
			newest.setBackgroundResource(R.drawable.navigation_unselected_newest);
			hotest.setBackgroundResource(R.drawable.navigation_selected_hot);
			attention.setBackgroundResource(R.drawable.navigation_unselected_attation);
			
			attention.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2));
			newest.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2));
			hotest.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2));

			// Tells the host the middle tab was chosen.
			mOnMySelectedNavigationListener.getHotest();
			
			break;
			
		// Same sequence with the third label chosen.
		case R.id.mySelectedNavigation_Attention:
			newest.setTextColor(mContext.getResources().getColor(R.color.hei));
			hotest.setTextColor(mContext.getResources().getColor(R.color.hei));
			attention.setTextColor(mContext.getResources().getColor(R.color.bai));
			
			newest.setBackgroundResource(R.drawable.navigation_unselected_newest);
			hotest.setBackgroundResource(R.drawable.navigation_unselected_hot);
			attention.setBackgroundResource(R.drawable.navigation_selected_attation);
			
			attention.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2));
			newest.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2));
			hotest.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2),
					mContext.getResources().getDimensionPixelSize(R.dimen.dimens_2));
			
			// Tells the host the third tab was chosen.
			mOnMySelectedNavigationListener.getAttention();
			
			break;

		default:
			break;
		}
	}

	public void setOnMySelectedNavigationListener(
			OnMySelectedNavigationListener mOnMySelectedNavigationListener) {
		this.mOnMySelectedNavigationListener = mOnMySelectedNavigationListener;
	}

	/**
	 * The host must implement all three callbacks; exactly one is called per tab click.
	 */
	public interface OnMySelectedNavigationListener{
		public void getNewest();
		public void getHotest();
		public void getAttention();
	}
}
