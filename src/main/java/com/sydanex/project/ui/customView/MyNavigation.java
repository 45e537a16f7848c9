/*
 * Header bar with a title text and a change button. A tap on the change button is forwarded to the
 * OnChangeSelectedData listener, and setTitle updates the title text when the inflated layout
 * supplied it.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class MyNavigation extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private View v;

    private TextView navTitle;
    private TextView navChange;

    public final int Selected1 = 1;
    public final int Selected2 = 2;
    private OnChangeSelectedData mOnChangeSelectedData;

    public MyNavigation(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MyNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.mynavigation, this);
        // Both lookups search this view's own subtree, since inflate attached the layout to this
        // LinearLayout.
        navTitle = (TextView) v.findViewById(R.id.mynav_title);

        navChange = (TextView) v.findViewById(R.id.mynav_change);

        // Only the change button is wired to onClick; the title text gets no click handling here.
        navChange.setOnClickListener(this);

    }

    public void setTitle(String title1) {
        // The null check makes setTitle a no-op if the layout lacks the title view.
        if (navTitle != null) {
            navTitle.setText(title1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mynav_change:
                // A listener must be set before the first tap, because onChange is called without
                // a null check.
                mOnChangeSelectedData.onChange();
                break;

            default:
                break;
        }
    }

    public void setOnChangeSelectedData(OnChangeSelectedData mOnChangeSelectedData) {
        this.mOnChangeSelectedData = mOnChangeSelectedData;
    }

    public interface OnChangeSelectedData {
        public void onChange();
    }
}
