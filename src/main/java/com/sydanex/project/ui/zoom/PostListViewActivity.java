/*
 * Shows a paged list of forum posts for the post type given in the intent, with tabs that switch
 * the sort type and pull-up loading of further pages. postTypeId, type, pageId, pageSize and
 * loadStyle together build the query in loadPosts, and every path that changes the filter resets
 * pageId to 1 and loadStyle to 0. Replies reach ReceiveDataComplete, which either replaces the
 * list through the handler or appends to the current one. On a failed append, the error callbacks
 * for request 61 step pageId back so the next pull-up asks for the same page; a failed replace
 * shows the error screen.
 */
package com.sydanex.project.ui.zoom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.PostModel;
import com.sydanex.project.json.response.PostResponse;
import com.sydanex.project.pullrefresh.PullToRefreshBase;
import com.sydanex.project.pullrefresh.PullToRefreshListView;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.adapter.PostListAdapter;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.customView.MySelectedNavigation;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PostListViewActivity extends BaseActivity implements
		NetworkDataAccessApi.NetworkDataAccessListner, MySelectedNavigation.OnMySelectedNavigationListener,MyTopBar.OnMyTopBarListener,MyLoading.OnMyLoadingListener {
	private MyLoading mMyLoading;
	private MyTopBar mMyTopBar;
	private MySelectedNavigation mMyNavigation;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListview;

	private PostListAdapter mPostAdapter;
	private NetworkDataAccessApi mNetworkDataAccessApi;

	private PostResponse mPostResponse;
	/**
	 * The list the current adapter was built on; appended pages are added to it in place so
	 * notifyDataSetChanged can show them.
	 */
	private List<PostModel> posts;

	// loadStyle: 0 replaces the list, 1 appends the next page
	private int postTypeId = 0, pageId = 1, pageSize = 8, type = 1,
			loadStyle = 0;

	/**
	 * Message 200 builds a new adapter on posts and reveals the list; message 500 shows the
	 * loading error view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mPostAdapter = new PostListAdapter(PostListViewActivity.this,
						posts);
				mListview.setAdapter(mPostAdapter);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mListview.setVisibility(View.VISIBLE);
				mMyLoading.closeLoading();
				break;
			case 500:
				mMyLoading.showLoadingError();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postlistview);
		
		mMyLoading = (MyLoading) findViewById(R.id.postlistview_loading);
		mMyLoading.setOnMyLoadingListener(this);
		
		mMyTopBar = (MyTopBar) findViewById(R.id.postlistview_topbar);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setRightText("发帖");
		mMyTopBar.setRightVisibility(true);
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setOnMyTopBarListener(this);
		
		mMyNavigation = (MySelectedNavigation) findViewById(R.id.postlistview_selectNavcigation);
		mMyNavigation.setOnMySelectedNavigationListener(this);

		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.postlistview);
		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView.setScrollLoadEnabled(true);
		mPullToRefreshListView.setPullLoadEnabled(true);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down does not reload anything; it only ends the refresh indicator.
						closePullToRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page number goes up before the request, e.g. from 1 to 2. If the
						// request fails, the error callbacks undo the increment.
						pageId++;
						loadStyle = 1;
						loadPosts();
					}
				});
		mListview = mPullToRefreshListView.getRefreshableView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This reloads from page 1 each time the screen becomes visible, for example after
		// returning from the compose screen. postTypeId defaults to 1 here, and type is left
		// alone, so the chosen tab's sort is kept.
		postTypeId = getIntent().getIntExtra("postTypeId", 1);
		pageId = 1;
		loadStyle = 0;
		mMyTopBar.setCenterTitle(getIntent().getStringExtra("postTypeName"));
		loadPosts();
	}
	@Override
	protected void setAllListener() {
		super.setAllListener();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MyMediaPlayer.getInstance().resetMediaPlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * The spinner is shown only for replace loads, so an appended page does not hide the list.
	 * Request code 61 with type 2, postTypeId 5 and pageId 3 asks for the third page of 8 hottest
	 * posts of that type.
	 */
	private void loadPosts() {
		int userid = UserInfo.getIns().Id;
		if (loadStyle == 0)
			mMyLoading.showLoading();
		mNetworkDataAccessApi.sendRequest(61,
				"http://203.0.113.10:9010/Forum/getKindPosts"
						+ "?myId=" + userid + "&type=" + type + "&postTypeId="
						+ postTypeId + "&pageId=" + pageId + "&pageSize="
						+ pageSize, null);
	}

	private void closePullToRefresh() {
		// Ends both the pull-down and pull-up indicators; every reply and error path calls it.
		if (mPullToRefreshListView != null)
			mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		if (object instanceof PostResponse) {
			mPostResponse = (PostResponse) object;
			// Replacing, or a first list arriving after a pull-up, builds a new adapter through the
			// handler. Appending adds to the list the adapter was built with, then notifies it.
			if (loadStyle == 0 || posts == null) {
				// The fetched list itself is kept and later extended in place by appends.
				posts = mPostResponse.getPosts();
				handler.sendEmptyMessage(200);
			} else {
				posts.addAll(mPostResponse.getPosts());
				mPostAdapter.notifyDataSetChanged();
			}
		}
		closePullToRefresh();
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		ErrorResponse mErrorResponse = new ErrorResponse();
		mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE) {
		case 61:
			if (loadStyle == 0)
				handler.sendEmptyMessage(500);
			else {
				pageId--;
				MyToast.showToast("网络不稳定.", 1000);
			}
			break;
		}
		closePullToRefresh();
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		ErrorResponse mErrorResponse = new ErrorResponse();
		mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE) {
		case 61:
			if (loadStyle == 0)
				handler.sendEmptyMessage(500);
			else {
				pageId--;
				MyToast.showToast("网络不稳定.", 1000);
			}
			break;
		}
		closePullToRefresh();
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		ErrorResponse mErrorResponse = new ErrorResponse();
		mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE) {
		case 61:
			if (loadStyle == 0)
				handler.sendEmptyMessage(500);
			else {
				pageId--;
				MyToast.showToast("网络不稳定.", 1000);
			}
			break;
		}
		closePullToRefresh();
	}

	@Override
	public void ReceiveDataCancelled(Object object) {

	}

	@Override
	public void getNewest() {
		type = 1;
		pageId = 1;
		loadStyle = 0;
		loadPosts();
	}

	@Override
	public void getHotest() {
		type = 2;
		pageId = 1;
		loadStyle = 0;
		loadPosts();

	}

	@Override
	public void getAttention() {
		type = 3;
		pageId = 1;
		loadStyle = 0;
		loadPosts();
	}

	@Override
	public void onLeftClick() {
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
		MobclickAgent.onEvent(this, "zoom_goto_fatie");
		Intent intent = new Intent(PostListViewActivity.this,
				WritePostActivity.class);
		intent.putExtra("postTypeId",postTypeId);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void OnRetryGetData() {
		postTypeId = getIntent().getIntExtra("postTypeId", 1);
		pageId = 1;
		pageSize = 8;
		type = 1;
		loadStyle = 0;
		loadPosts();
	}
}
