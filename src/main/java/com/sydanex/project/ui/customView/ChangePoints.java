/*
 * A row of up to four dot views used as a position indicator. init inflates the changepoint2
 * layout into this LinearLayout and keeps the four dots. setNums chooses how many dots are
 * visible, and change marks one as current with the blue drawable while the others get the gray
 * one. The two methods work apart from each other: change does not look at visibility.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class ChangePoints extends LinearLayout {

	private View v;
	private LayoutInflater mInflater;
	private Context mContext;
	private TextView point1;
	private TextView point2;
	private TextView point3;
	private TextView point4;

	public ChangePoints(Context context) {
		super(context);
		mContext = context;
		init();

	}

	public ChangePoints(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// Passing this as the root attaches the inflated views to this layout, and v is that root,
		// so the lookups below search the inflated children.
		v = mInflater.inflate(R.layout.changepoint2, this);
		point1 = (TextView) v.findViewById(R.id.changepoint2_1);
		point2 = (TextView) v.findViewById(R.id.changepoint2_2);
		point3 = (TextView) v.findViewById(R.id.changepoint2_3);
		point4 = (TextView) v.findViewById(R.id.changepoint2_4);
	}

	/**
	 * 设置几个点
	 * 
	 * @param nums
	 *            设置点的数目
	 */
	public void setNums(int nums) {
		// Counts below 2 are raised to 2, so setNums(0) shows two dots; counts above 4 go to the
		// default branch and leave visibility as it was.
		if (nums < 2) {
			nums = 2;
		}
		switch (nums) {
		// This branch hides point3 and point4.
		case 2:
			point1.setVisibility(View.VISIBLE);
			point2.setVisibility(View.VISIBLE);
			point3.setVisibility(View.GONE);
			point4.setVisibility(View.GONE);
			break;
		case 3:
			// point4 is hidden here.
			point1.setVisibility(View.VISIBLE);
			point2.setVisibility(View.VISIBLE);
			point3.setVisibility(View.VISIBLE);
			point4.setVisibility(View.GONE);
			break;
		case 4:
			point1.setVisibility(View.VISIBLE);
			point2.setVisibility(View.VISIBLE);
			point3.setVisibility(View.VISIBLE);
			point4.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Marks dot number order (1 to 4) blue and the rest gray, and any other value leaves all
	 * backgrounds as they are. Visibility is not checked, so change(4) after setNums(2) turns a
	 * hidden dot blue and leaves both visible dots gray.
	 */
	public void change(int order) {

		switch (order) {
		case 1:
			point1.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.blue_point));
			point2.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			point3.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			point4.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			break;
		case 2:
			point1.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			point2.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.blue_point));
			point3.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			point4.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			break;
		case 3:
			point1.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			point2.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			point3.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.blue_point));
			point4.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			break;
		case 4:
			point1.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			point2.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			point3.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.graypoint));
			point4.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.blue_point));
			break;
		default:
			break;
		}
	}
}
