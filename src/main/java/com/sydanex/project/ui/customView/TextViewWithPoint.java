/*
 * A compound row that inflates the mytoefl layout into itself. It keeps private references to that
 * layout's image and its title, type, view-count and description text views. Both constructors run
 * the same init, so the lookups happen whether the view is built from code or from XML.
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

public class TextViewWithPoint extends LinearLayout {

	private Context mContext;
	private LayoutInflater mInflater;
	private View v;
	private TextView toeflTitle,toeflType,toeflViewNums,toeflDescribe;
	private ImageView toeflImage;
	

	public TextViewWithPoint(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public TextViewWithPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	/**
	 * Inflating with this as the root attaches the layout's contents as children of this view,
	 * which is why the lookups go through v.
	 */
	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.mytoefl, this);
		toeflImage = (ImageView) v.findViewById(R.id.toefl_image);
		toeflTitle = (TextView) v.findViewById(R.id.toefl_title);
		toeflType = (TextView) v.findViewById(R.id.toefl_type);
		toeflViewNums = (TextView) v.findViewById(R.id.toefl_viewNums);
		toeflDescribe = (TextView) v.findViewById(R.id.describe);
	}
}
