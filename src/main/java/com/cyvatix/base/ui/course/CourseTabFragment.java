/*
 * Common part of a course tab. The view and the request object are created once and reused across
 * view recreation. Each OnFillData resolves courseId and requests the list until a reply has been
 * kept. A success stores the subclass's list and sends code 200, and a failure sends 400. The
 * handler turns these into the empty text, the subclass's rows, or "加载失败".
 */
package com.cyvatix.base.ui.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.ui.BaseFragment;

import java.util.List;

/**
 * 课程详情的一页 (目录, 评论) 的共同部分: 课程的一张单子 (回复类型 Reply, 一行 Item) 取到前每次显示都取,
 * 取到后由子类排进 course_tab_list; 没有时写 "暂无…", 出错写 "加载失败". courseId 为 0 时取宿主
 * Intent 的 "courseId".
 */
public abstract class CourseTabFragment<Reply, Item> extends BaseFragment {

	protected int courseId;
	protected LinearLayout tabList;
	private View view;
	private TextView nodata;
	private MyHttpRequestApi mMyHttpRequestApi;
	private final Class<Reply> replyType;
	private final String empty;
	/**
	 * Stays null until a matching reply arrives; while it is null, every start requests again, and
	 * afterwards the kept list is never refetched.
	 */
	private List<Item> items = null;

	protected CourseTabFragment(int courseId, Class<Reply> replyType, String empty) {
		this.courseId = courseId;
		this.replyType = replyType;
		this.empty = empty;
	}

	/** 请求这门课的单子 */
	protected abstract void request(MyHttpRequestApi api, int courseId);

	protected abstract List<Item> itemsOf(Reply reply);

	/** 单子不空时把它排进 tabList */
	protected abstract void show(List<Item> items);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first call builds the view and the request object; later calls return the same view.
		if (view == null) {
			view = inflater.inflate(R.layout.course_tab_list, null);
			tabList = (LinearLayout) view.findViewById(R.id.course_tab_list);
			nodata = (TextView) view.findViewById(R.id.course_tab_nodata);
			mMyHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();
			mMyHttpRequestApi.setHttpRequestListener(this);
		}
		return view;
	}

	@Override
	protected void OnFillData() {
		super.OnFillData();
		// This runs on every start but changes courseId only while it is still 0.
		if (courseId == 0) {
			courseId = getActivity().getIntent().getIntExtra("courseId", 0);
		}
		if (items == null) {
			request(mMyHttpRequestApi, courseId);
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		// Replies of any other type are ignored, so a tab reacts only to its own Reply class.
		if (replyType.isInstance(object)) {
			items = itemsOf(replyType.cast(object));
			// Code 200 is posted to the handler, which updates nodata or calls show.
			handler.sendEmptyMessage(200);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		// After a failure items stays null, so the next onStart requests again.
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
				// A null or empty list shows the subclass's empty text and leaves nodata visible;
				// show is reached only with at least one item.
				if (items == null || items.size() == 0) {
					nodata.setText(empty);
				} else {
					nodata.setVisibility(View.GONE);
					show(items);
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

	/**
	 * onCreateView returns the same view each time, so it is taken out of its old parent here and
	 * can be attached again later.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}
}
