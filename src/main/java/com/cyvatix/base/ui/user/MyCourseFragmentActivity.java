/*
 * Lists one user's enrolled or favorited courses eight at a time, with a two-tab bar to switch
 * between the two lists. The tab listener sets style and restarts at the first page, and pull-down
 * and retry also restart there, while pull-up moves paging forward before requesting. Every
 * request goes through loadData, which sends paging.pageId. A BaseCourseResponse arriving in
 * sendRequestSuccess is handed to paging, which shares the courses list with the adapter. Network
 * failures and server failures reach paging through separate calls.
 */
package com.cyvatix.base.ui.user;

import android.view.View;
import android.view.ViewGroup;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.CourseAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.response.BaseCourseResponse;
import com.cyvatix.base.response.model.BaseCourseModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.cyvatix.base.widget.MyCourse_Item;
import com.cyvatix.base.widget.MyViewPagerCurrentBar;
import com.cyvatix.base.widget.XListPaging;
import com.cyvatix.base.widget.XListView;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 某用户("userId")的课程(个人页课程的 MORE): 报名的/收藏的, 每页 8 门, 上拉翻页.
 */
public class MyCourseFragmentActivity extends BaseFragmentActivity implements XListView.OnXListViewListener {

	private MyViewPagerCurrentBar mMyViewPagerCurrentBar;
	private XListView listView;
	private int userId;
	// 1 报名的, 2 收藏的
	private int style = 1;
	/**
	 * Holds the list view and the same courses list the adapter shows; its pageId is sent with
	 * each request.
	 */
	private XListPaging<BaseCourseModel> paging;
	private List<BaseCourseModel> courses = new ArrayList<BaseCourseModel>();
	private CourseAdapter mCourseAdapter;

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.my_courses);
		baseTopBar = (MyTopBar) findViewById(R.id.my_courses_topbar);
		mMyViewPagerCurrentBar = (MyViewPagerCurrentBar) findViewById(R.id.my_courses_bar);
		listView = (XListView) findViewById(R.id.my_courses_list);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("课程");
		mMyViewPagerCurrentBar.setStyle(1, getResources().getColor(R.color.theme_color),
				getResources().getColor(CPResourceUtil.getColorId(this, "grey")));
		mMyViewPagerCurrentBar.addItem("报名", 0);
		mMyViewPagerCurrentBar.addItem("收藏", 1);
		mMyViewPagerCurrentBar.show(0);
		mMyViewPagerCurrentBar.setOnViewPagerCurrentBarListener(new MyViewPagerCurrentBar.OnViewPagerCurrentBarListener() {
			@Override
			public void chose(int pageId) {
				mMyViewPagerCurrentBar.show(pageId);
				// Tab 0 gives style 1 (enrolled) and tab 1 gives style 2 (favorited); OnPullDown
				// then reloads from the first page with the new style.
				style = pageId + 1;
				OnPullDown();
			}
		});
		listView.setOnXListViewListener(this);
		mCourseAdapter = new CourseAdapter(this, courses) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// 同个人页的课程: 自己的一对一课点开是课表
				MyCourse_Item item = (MyCourse_Item) super.getView(position, convertView, parent);
				// Every row built here carries fromUser true into the course detail screen.
				item.isFromUser(true);
				return item;
			}
		};
		listView.setXAdapter(mCourseAdapter);
		// 不满一页写明没有更多了
		paging = new XListPaging<BaseCourseModel>(listView, courses, 8);
		paging.showLess = true;
	}

	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		// When the extra is missing, userId is 0.
		userId = getIntent().getIntExtra("userId", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests only while the list is empty, so coming back to this screen keeps the pages
		// already loaded.
		if (courses.size() <= 0) {
			loadData();
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof BaseCourseResponse) {
			// The base class sees every response first; only a BaseCourseResponse feeds the list.
			paging.loaded(((BaseCourseResponse) object).CommonCourses);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		// A network failure and a server failure lead to different paging calls.
		paging.netError();
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		paging.noData();
	}

	@Override
	public void OnPullDown() {
		paging.clearToFirstPage();
		loadData();
	}

	@Override
	public void OnPullUp() {
		// nextPage must run before loadData, because loadData reads paging.pageId for the request.
		paging.nextPage();
		loadData();
	}

	@Override
	public void OnReTry() {
		paging.clearToFirstPage();
		loadData();
	}

	private void loadData() {
		// The page size 8 must stay equal to the 8 given to XListPaging.
		ClientApi.getMyCourses(userId, paging.pageId, 8, style);
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
