/*
 * Lets a user write a comment on a live course, on top of CommentEditActivity. The screen hides
 * the score widget, shows the course title taken from the "course" extra, and send() builds an
 * AddCommentRequest from the current user id, the course id and the typed text.
 */
package com.cyvatix.base.ui.course;

import android.view.View;

import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.ui.CommentEditActivity;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.request.AddCommentRequest;

/**
 * 学生下课后评论这节直播课("course"): 写一段文字, 作为对象类型 4(课程)的评论发出, 成功后关闭.
 */
public class OnlineCourseAddCommentActivity extends CommentEditActivity {

	private OnlineCourseResponse course;

	public OnlineCourseAddCommentActivity() {
		super("评论");
	}

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		// Course comments carry no score, so the widget the base bound is hidden right after
		// super.
		score.setVisibility(View.GONE);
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
		// The "course" extra must be an OnlineCourseResponse; its CourseDetail supplies the title
		// here and the object id in send.
		course = (OnlineCourseResponse) getIntent().getSerializableExtra("course");
		title.setText(course.CourseDetail.Title);
	}

	@Override
	protected void send() {
		AddCommentRequest request = new AddCommentRequest();
		request.userId = UserInfo.getIns().Id;
		request.objectId = course.CourseDetail.Id;
		request.objectType = 4;
		// The text is read when send runs, not when the screen opens.
		request.content = content.getText().toString();
		ClientApi.addComment(request);
	}
}
