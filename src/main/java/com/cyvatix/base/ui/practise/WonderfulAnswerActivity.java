/*
 * Lists every answer to one subject, eight per page, through XListPaging. The adapter and paging
 * share the answers list. onResume loads the first page only while the list is empty. Pull-down
 * and retry reset to the first page and reload, pull-up advances a page, and failures go to
 * paging's net-error or no-data states.
 */
package com.cyvatix.base.ui.practise;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.UserToeflAnswerAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.AnswerResponse;
import com.cyvatix.base.response.model.AnswerModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.widget.XListPaging;
import com.cyvatix.base.widget.XListView;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 一道题的全部精彩回答 (题目详情里的 MORE): Intent 的 "subjectId", 每页 8 条, 上拉翻页.
 */
public class WonderfulAnswerActivity extends BaseFragmentActivity implements XListView.OnXListViewListener {

	private XListView listView;
	private int subjectId;
	private XListPaging<AnswerModel> paging;
	private UserToeflAnswerAdapter mAnswerAdapter;
	/**
	 * The adapter and paging both hold this list, so it must stay the same object.
	 */
	private List<AnswerModel> answers = new ArrayList<AnswerModel>();

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.topbar_xlistview);
		baseTopBar = (MyTopBar) findViewById(R.id.topbar_xlistview_topbar);
		listView = (XListView) findViewById(R.id.topbar_xlistview_list);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("精彩回答");
		listView.setOnXListViewListener(this);
		mAnswerAdapter = new UserToeflAnswerAdapter(this, answers);
		listView.setXAdapter(mAnswerAdapter);
		// paging is built after the adapter is attached, using the same list.
		paging = new XListPaging<AnswerModel>(listView, answers, 8);
	}

	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		subjectId = getIntent().getIntExtra("subjectId", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 共用的请求实例在 super.onResume 里才换成本界面的监听
		if (answers.size() <= 0) {
			loadData();
		}
	}

	@Override
	public void sendRequestSuccess(Object response) {
		super.sendRequestSuccess(response);
		if (response instanceof AnswerResponse) {
			paging.loaded(((AnswerResponse) response).Answers);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		paging.netError();
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		paging.noData();
	}

	@Override
	public void OnPullDown() {
		// The reset must come before loadData, because loadData reads paging.pageId.
		paging.clearToFirstPage();
		loadData();
	}

	@Override
	public void OnPullUp() {
		paging.nextPage();
		loadData();
	}

	@Override
	public void OnReTry() {
		paging.clearToFirstPage();
		loadData();
	}

	private void loadData() {
		// A missing "subjectId" is sent as 0; requests go through the shared request instance.
		ClientApi.getAnswers(MyHttpRequestApi.getMyHttpRequestApi(), subjectId, paging.pageId);
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
