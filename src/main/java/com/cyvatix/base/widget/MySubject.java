/*
 * Shows one subject as padded dark text. loadData stores the subject and builds the line, and a
 * click hands that stored subject to the listener if one is set.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyvatix.base.response.model.BaseSubjectModel;

/**
 * 一道题的一行：“序号. 标签 第几题”。点它回调 OnSubjectClick。
 */
public class MySubject extends TextView {

	public interface OnMySubjectItemClickListener {
		public void OnSubjectClick(BaseSubjectModel subject);
	}

	private BaseSubjectModel mSubject;
	private OnMySubjectItemClickListener mOnMySubjectItemClickListener;

	public MySubject(Context context) {
		super(context);
		init();
	}

	public MySubject(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 10dp converted to pixels and rounded: density 2 gives 20, and density 1.5 gives 15.
		int pad = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
		setPadding(pad, pad, pad, pad);
		setTextColor(Color.rgb(0x33, 0x33, 0x33));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnMySubjectItemClickListener != null) {
					// Passes null if loadData has not been called.
					mOnMySubjectItemClickListener.OnSubjectClick(mSubject);
				}
			}
		});
	}

	/** position 从 0 起，显示时加 1 */
	public void loadData(BaseSubjectModel subject, int position) {
		mSubject = subject;
		// Position 0 with TagIndex 3 shows "1. ", then the tag, then " 第3题".
		setText((position + 1) + ". " + subject.Tag + " 第" + subject.TagIndex + "题");
	}

	public void setOnMySubjectItemClickListener(OnMySubjectItemClickListener listener) {
		mOnMySubjectItemClickListener = listener;
	}
}
