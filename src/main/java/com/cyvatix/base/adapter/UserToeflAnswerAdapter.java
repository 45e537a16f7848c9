/*
 * Renders each AnswerModel in the caller's list as a SubjectAnswer filled by loadData.
 */
package com.cyvatix.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvatix.base.response.model.AnswerModel;
import com.cyvatix.base.widget.SubjectAnswer;

import java.util.List;

/**
 * 用户的回答，一行一个（SubjectAnswer：题号和题目、作者、语音、播放和点评数，点开看详情）。
 */
public class UserToeflAnswerAdapter extends BaseAdapter {

	private Context mContext;
	private List<AnswerModel> answers;

	public UserToeflAnswerAdapter(Context context, List<AnswerModel> answers) {
		this.mContext = context;
		this.answers = answers;
	}

	@Override
	public int getCount() {
		// The count is read from the caller's list each time, so the caller must call
		// notifyDataSetChanged after changing that list.
		return answers.size();
	}

	@Override
	public AnswerModel getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 不复用：SubjectAnswer 只给自己的回答改按钮字，别人的回答沿用布局里的字
		SubjectAnswer item = new SubjectAnswer(mContext);
		item.loadData(answers.get(position));
		return item;
	}
}
