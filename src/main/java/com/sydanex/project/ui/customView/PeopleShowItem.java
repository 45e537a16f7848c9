/*
 * Inflates the myicon layout into this LinearLayout and keeps references to its image, text and
 * tips views; nothing in this class writes to them after lookup, so the item shows what the layout
 * defines.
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

public class PeopleShowItem extends LinearLayout {

	private LayoutInflater mInflater;
	private View v;
	private ImageView mIconImage;
	private TextView mIconText;
	private TextView mIconTips;
	private Context mContext;

	public PeopleShowItem(Context c) {
		super(c);
		this.mContext = c;
		init();
	}

	public PeopleShowItem(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.mContext = c;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// Inflating with this as root attaches the layout's views to the item itself.
		v = mInflater.inflate(R.layout.myicon, this);

		mIconImage = (ImageView) v.findViewById(R.id.myicon_image);
		mIconText = (TextView) v.findViewById(R.id.myicon_text);
		mIconTips = (TextView) v.findViewById(R.id.myicon_numstips);
	}

}
