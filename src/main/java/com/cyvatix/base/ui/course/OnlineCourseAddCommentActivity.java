package com.cyvatix.base.ui.course;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.request.AddCommentRequest;
import com.sydanex.project.json.response.SuccessResponse;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;

/**
 * 学生下课后评论这节直播课("course"): 写一段文字, 作为对象类型 4(课程)的评论发出, 成功后关闭.
 */
public class OnlineCourseAddCommentActivity extends BaseFragmentActivity {

	private TextView title;
	private EditText content;
	private TextView submit;
	private OnlineCourseResponse course;

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.comment_edit);
		baseTopBar = (MyTopBar) findViewById(R.id.comment_edit_topbar);
		title = (TextView) findViewById(R.id.comment_edit_title);
		content = (EditText) findViewById(R.id.comment_edit_content);
		submit = (TextView) findViewById(R.id.comment_edit_submit);
		findViewById(R.id.comment_edit_score).setVisibility(View.GONE);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("评论课程");
	}

	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		course = (OnlineCourseResponse) getIntent().getSerializableExtra("course");
		title.setText(course.CourseDetail.Title);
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
				AddCommentRequest request = new AddCommentRequest();
				request.userId = UserInfo.getIns().Id;
				request.objectId = course.CourseDetail.Id;
				request.objectType = 4;
				request.content = content.getText().toString();
				ClientApi.addComment(request);
			}
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof SuccessResponse) {
			MyToast.showToast("评论成功", 1000);
			UIHelper.finish(this);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		MyToast.showToast("网络出问题了, 评论失败", 1000);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		MyToast.showToast("评论失败", 1000);
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
