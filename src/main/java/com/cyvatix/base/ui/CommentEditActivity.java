/*
 * Shared comment-writing screen on the comment_edit layout. The submit button checks login and
 * non-blank text, then calls the subclass's send. A SuccessResponse shows a success toast and
 * closes the screen. A network or server failure shows a toast and keeps the screen open. The word
 * passed by the subclass goes into each message.
 */
package com.cyvatix.base.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.UIHelper;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.response.SuccessResponse;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;

/**
 * 写一段点评/评论的界面(comment_edit 布局)共用的部分: 登录了且写了内容才由子类 send 发出, 成功后关闭.
 * word 是提示里的"点评"或"评论".
 */
public abstract class CommentEditActivity extends BaseFragmentActivity {

	private final String word;
	protected TextView title;
	protected RatingBar score;
	protected EditText content;
	private TextView submit;

	/**
	 * Activities are created without arguments, so a subclass passes its word from its own
	 * no-argument constructor, as MarkingAndCommentActivity does.
	 */
	protected CommentEditActivity(String word) {
		this.word = word;
	}

	/** 发出写好的内容 */
	protected abstract void send();

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.comment_edit);
		baseTopBar = (MyTopBar) findViewById(R.id.comment_edit_topbar);
		title = (TextView) findViewById(R.id.comment_edit_title);
		score = (RatingBar) findViewById(R.id.comment_edit_score);
		content = (EditText) findViewById(R.id.comment_edit_content);
		submit = (TextView) findViewById(R.id.comment_edit_submit);
	}

	@Override
	public void setAllListener() {
		super.setAllListener();
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.comment_edit_submit) {
			// An Id of -1 counts as logged out, and the content check runs only after this one.
			if (UserInfo.getIns().Id == -1) {
				MyToast.showToast("请先登录", 1000);
			} else if (content.getText().toString().trim().equals("")) {
				MyToast.showToast("请输入内容.", 1000);
			} else {
				send();
			}
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		// Any SuccessResponse that reaches this screen closes it, not only the one from send.
		if (object instanceof SuccessResponse) {
			MyToast.showToast(word + "成功", 1000);
			UIHelper.finish(this);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		MyToast.showToast("网络出问题了, " + word + "失败", 1000);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		MyToast.showToast(word + "失败", 1000);
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
