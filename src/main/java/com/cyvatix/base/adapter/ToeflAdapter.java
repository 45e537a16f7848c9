/*
 * Builds one MySubject row per BaseSubjectModel, reusing a recycled MySubject. Each row's subject
 * click is forwarded to a single listener that the caller may set at any time.
 */
package com.cyvatix.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvatix.base.response.model.BaseSubjectModel;
import com.cyvatix.base.widget.MySubject;

import java.util.List;

/**
 * 一个标签下的题目，一行一题（MySubject），点一行回调 Onclick。
 */
public class ToeflAdapter extends BaseAdapter {

	/**
	 * Receives the subject reported by the tapped row.
	 */
	public interface OnSubjectAdapterClickListerner {
		public void Onclick(BaseSubjectModel subjectModel);
	}

	private Context mContext;
	private List<BaseSubjectModel> subjects;
	private OnSubjectAdapterClickListerner mOnSubjectAdapterClickListerner;

	public ToeflAdapter(Context context, List<BaseSubjectModel> subjects) {
		this.mContext = context;
		this.subjects = subjects;
	}

	public void setOnSubjectAdapterClickListerner(OnSubjectAdapterClickListerner listener) {
		mOnSubjectAdapterClickListerner = listener;
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public BaseSubjectModel getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MySubject item = convertView instanceof MySubject ? (MySubject) convertView : new MySubject(mContext);
		item.loadData(subjects.get(position), position);
		// A new listener replaces the old one on every bind. It reads
		// mOnSubjectAdapterClickListerner at click time, so a listener set after the rows exist
		// still receives clicks.
		item.setOnMySubjectItemClickListener(new MySubject.OnMySubjectItemClickListener() {
			@Override
			public void OnSubjectClick(BaseSubjectModel subject) {
				// Clicks that arrive before any listener is set are dropped.
				if (mOnSubjectAdapterClickListerner != null) {
					mOnSubjectAdapterClickListerner.Onclick(subject);
				}
			}
		});
		return item;
	}
}
