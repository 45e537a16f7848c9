/*
 * Comment tab of a course: it requests the comment list and, once the reply has a non-empty list,
 * adds one comment list view to tabList and fills it from the reply's comments.
 */
package com.cyvatix.base.ui.course;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.CourseCommentResponse;
import com.sydanex.project.json.response.model.CommonlyCommentModel;
import com.sydanex.project.ui.customView.MyCommentsListView;

import java.util.List;

/**
 * 课程详情的"评论"页: 课程收到的评论, 用程序的评论列表显示. courseId 为 0 时取宿主 Intent 的
 * "courseId".
 */
@SuppressLint("ValidFragment")
public class CourseCommentFragment extends CourseTabFragment<CourseCommentResponse, CommonlyCommentModel> {

	public CourseCommentFragment(int courseId) {
		// Passing 0 makes the base read "courseId" from the host activity's Intent when data is
		// first filled.
		super(courseId, CourseCommentResponse.class, "暂无评论");
	}

	@Override
	protected void request(MyHttpRequestApi api, int courseId) {
		ClientApi.getCourseComments(api, courseId);
	}

	@Override
	protected List<CommonlyCommentModel> itemsOf(CourseCommentResponse reply) {
		return reply.comments;
	}

	@Override
	protected void show(List<CommonlyCommentModel> comments) {
		MyCommentsListView commentsListView = new MyCommentsListView(getActivity());
		commentsListView.setOrientation(LinearLayout.VERTICAL);
		// The view is added to tabList first and is then given the activity and the comments to
		// show.
		tabList.addView(commentsListView);
		commentsListView.loadAndShowList(getActivity(), comments);
	}
}
