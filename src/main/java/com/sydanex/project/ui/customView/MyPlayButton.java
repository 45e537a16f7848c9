/*
 * Compound view that inflates an image, a text beside it and a text below it into itself and keeps
 * references to the three children; it adds no behaviour beyond building that layout.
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

public class MyPlayButton extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;

    private ImageView mImageView;
    private TextView mRightText;
    private TextView mBelowText;

    public MyPlayButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MyPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(mContext);
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the lookups below search its own subtree.
        View v = mInflater.inflate(R.layout.my_imageview_with_text, this);
        mImageView = (ImageView) v.findViewById(R.id.my_imageView_with_text_iamge);
        mRightText = (TextView) v.findViewById(R.id.my_imageView_with_text_right_text);
        mBelowText = (TextView) v.findViewById(R.id.my_imageView_with_text_below_text);
    }
}
