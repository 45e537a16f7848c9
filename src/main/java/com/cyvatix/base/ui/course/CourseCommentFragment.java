package com.cyvatix.base.ui.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.CourseCommentResponse;
import com.cyvatix.base.ui.BaseFragment;
import com.sydanex.project.json.response.model.CommonlyCommentModel;
import com.sydanex.project.ui.customView.MyCommentsListView;

import java.util.List;

/**
 * 课程详情的"评论"页: 课程收到的评论, 用程序的评论列表显示. courseId 为 0 时取宿主 Intent 的
 * "courseId".
 */
@SuppressLint("ValidFragment")
public class CourseCommentFragment extends BaseFragment {

	private int courseId;
	private View view;
	private MyCommentsListView commentsListView;
	private TextView nodata;
	private MyHttpRequestApi mMyHttpRequestApi;
	private List<CommonlyCommentModel> comments = null;

	public CourseCommentFragment(int courseId) {
		this.courseId = courseId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.course_tab_list, null);
			commentsListView = new MyCommentsListView(getActivity());
			commentsListView.setOrientation(LinearLayout.VERTICAL);
			((LinearLayout) view.findViewById(R.id.course_tab_list)).addView(commentsListView);
			nodata = (TextView) view.findViewById(R.id.course_tab_nodata);
			mMyHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();
			mMyHttpRequestApi.setHttpRequestListener(this);
		}
		return view;
	}

	@Override
	protected void OnFillData() {
		super.OnFillData();
		if (courseId == 0) {
			courseId = getActivity().getIntent().getIntExtra("courseId", 0);
		}
		if (comments == null) {
			ClientApi.getCourseComments(mMyHttpRequestApi, courseId);
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof CourseCommentResponse) {
			comments = ((CourseCommentResponse) object).comments;
			handler.sendEmptyMessage(200);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		handler.sendEmptyMessage(400);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		handler.sendEmptyMessage(400);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				if (comments == null || comments.size() == 0) {
					nodata.setText("暂无评论");
				} else {
					nodata.setVisibility(View.GONE);
					commentsListView.loadAndShowList(getActivity(), comments);
				}
				break;
			case 400:
				nodata.setText("加载失败");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}
}
