package com.cyvatix.base.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.response.SuccessResponse;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;

/**
 * 给别人的回答打分(1-5 星)并点评: "answerId" 回答, "title" 题目, "receiverId" 回答者. 成功后关闭.
 */
public class MarkingAndCommentActivity extends BaseFragmentActivity {

	private TextView title;
	private RatingBar score;
	private EditText content;
	private TextView submit;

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
	public void setAllListener() {
		super.setAllListener();
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.comment_edit_submit) {
			if (UserInfo.getIns().Id == -1) {
				MyToast.showToast("请先登录", 1000);
			} else if (content.getText().toString().trim().equals("")) {
				MyToast.showToast("请输入内容.", 1000);
			} else {
				ClientApi.markAndComment(getIntent().getIntExtra("answerId", 0),
						getIntent().getIntExtra("receiverId", 0), (int) score.getRating(),
						content.getText().toString());
			}
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof SuccessResponse) {
			MyToast.showToast("点评成功", 1000);
			UIHelper.finish(this);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		MyToast.showToast("网络出问题了, 点评失败", 1000);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		MyToast.showToast("点评失败", 1000);
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
