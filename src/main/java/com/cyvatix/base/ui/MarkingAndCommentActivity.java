/*
 * Rating screen built on CommentEditActivity: it shows the "title" extra and sends the star rating
 * and text for the "answerId" and "receiverId" extras.
 */
package com.cyvatix.base.ui;

import com.cyvatix.base.functions.ClientApi;

/**
 * 给别人的回答打分(1-5 星)并点评: "answerId" 回答, "title" 题目, "receiverId" 回答者. 成功后关闭.
 */
public class MarkingAndCommentActivity extends CommentEditActivity {

	public MarkingAndCommentActivity() {
		super("点评");
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("打分点评");
	}

	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		title.setText(getIntent().getStringExtra("title"));
	}

	@Override
	protected void send() {
		// The rating is cut down to an int, so 3.5 stars sends 3, and missing ids fall back to 0.
		ClientApi.markAndComment(getIntent().getIntExtra("answerId", 0),
				getIntent().getIntExtra("receiverId", 0), (int) score.getRating(),
				content.getText().toString());
	}
}
