/*
 * Shows a paged list of the posts the current user has liked, fetched from the server eight at a
 * time. onStart fetches page 1 when a user id is set and no posts are held yet, and pulling up
 * requests the next page. Server replies arrive through the NetworkDataAccessListner callbacks,
 * and those callbacks go through handlerData to attach a new adapter or show the empty state.
 * loadStyle records whether the current request is the initial load or a pull-up, which decides
 * whether the loading view is used, whether results replace or extend the list, and whether pageId
 * is rolled back on failure. A TTManager.like flag is set while the screen is resumed and cleared
 * on destroy, along with stopping MyPlayer.
 */
package com.sydanex.project.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;
import com.sydanex.project.TTManager;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.PostModel;
import com.sydanex.project.json.response.PostResponse;
import com.sydanex.project.pullrefresh.PullToRefreshBase;
import com.sydanex.project.pullrefresh.PullToRefreshListView;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.adapter.PostListAdapter;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.utils.MyPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我喜欢的帖子
 */
public class UserLikePostActivity extends BaseActivity implements
		NetworkDataAccessApi.NetworkDataAccessListner,MyTopBar.OnMyTopBarListener {
	private static final int DOWN_LOAD = 2;
	private static final int NORMAL_LOAD = 1;
	private static final int UP_LOAD = 2;
	/**
	 * Holds NORMAL_LOAD or UP_LOAD. A pull-up leaves it at UP_LOAD until the next onStart resets
	 * it.
	 */
	private int loadStyle;
	private MyLoading mMyLoading;
	private MyTopBar mMyTopBar;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private NetworkDataAccessApi mNetworkDataAccessApi;
	private PullToRefreshListView mPullListView;
	private PostListAdapter mPostListAdapter;
	private ListView postListView;

	private View mView;
	/**
	 * pageId is the 1-based page requested next. A pull-up raises it first, and every failed or
	 * empty pull-up lowers it again, so the same page is retried.
	 */
	private int pageId = 1, pageSize = 8;
	private int postStyle = 1;
	private int userId;
	/**
	 * Null until the first non-empty reply, then shared by reference with the adapter so appended
	 * pages show after notifyDataSetChanged.
	 */
	private List<PostModel> posts = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userpost_listview);
		mPullListView = (PullToRefreshListView) findViewById(R.id.userpostList);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(true);
		mMyTopBar = (MyTopBar) findViewById(R.id.userpost_topbar);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setCenterTitle("我喜欢的");
		mMyTopBar.setOnMyTopBarListener(this);
		mMyLoading = (MyLoading) findViewById(R.id.userpost_loading);
		postListView = mPullListView.getRefreshableView();
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down only ends both refresh indicators; it does not reload
						// anything.
						if (mPullListView != null) {
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: from pageId 1 this requests page 2; if page 2 comes back empty,
						// ReceiveDataComplete restores pageId to 1.
						loadStyle = UP_LOAD;
						pageId++;
						loadPostData(postStyle);
					}
				});
		setLastUpdateTime();
	}

	public void onStart() {
		super.onStart();
		loadStyle = NORMAL_LOAD;
		userId = UserInfo.getIns().Id;
		// Reloads only when nothing is held, so returning to this screen keeps the existing list.
		if ((userId != 0) && (posts == null||posts.size()<1)) {
			loadPostData(postStyle);
		}
	}

	protected void setAllListener() {
		super.setAllListener();
	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		TTManager.like = 1;
	}

	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TTManager.like = 0;
		MyPlayer.stop();
	}

	/**
	 * Created during construction on the main thread, so adapter and view changes here run on that
	 * thread. 200 builds a new adapter over posts and 500 shows the empty state; the loading view
	 * is only touched for NORMAL_LOAD.
	 */
	Handler handlerData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mPostListAdapter = new PostListAdapter(MyApplication.mApplicationContext, posts);
				postListView.setAdapter(mPostListAdapter);
				if (loadStyle == NORMAL_LOAD) {
					mMyLoading.closeLoading();
				}
				break;
			case 500:
				// 没有更多帖子时的处理
				if (loadStyle == NORMAL_LOAD) {
					mMyLoading.noData();
				}
				break;
			}
		}
	};

	// 读取帖子
	public void loadPostData(int style) {
		if (loadStyle == NORMAL_LOAD) {
			// 刷新菊花
			mMyLoading.showLoading();
		}
		if (style == 1){
			mNetworkDataAccessApi.sendRequest(31, "http://203.0.113.1:9010/Forum/getLikePosts"
					+ "?userId=" + userId + "&pageId=" + pageId + "&pageSize="
					+ pageSize, null);
		}
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View view) {

	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Returns "" for 0; otherwise formats as "MM-dd HH:mm".
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	public void ReceiveDataCancelled(Object object) {
		// A cancelled pull-up gives back its page number so the next pull-up asks for the same
		// page.
		if (loadStyle == UP_LOAD) pageId--;
		if (mPullListView != null) {
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
		
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		if (object instanceof PostResponse) {
			PostResponse p = (PostResponse) object;
			if (p.getPosts() != null && p.getPosts().size() > 0) {
				// 正常读取帖子
				if (loadStyle == UP_LOAD) {
					if (posts == null) {
						posts = p.getPosts();
						mMyLoading.closeLoading();
						handlerData.sendEmptyMessage(200);
					} else {
						posts.addAll(p.getPosts());
					}
					if (mPullListView != null) {
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
					}
					if (mPostListAdapter != null) {
						mPostListAdapter.notifyDataSetChanged();
					}
				} else {
					posts = p.getPosts();
					handlerData.sendEmptyMessage(200);
				}
			} else {
				// 服务器无数据时的处理
				if (loadStyle == UP_LOAD) {
					pageId--;
					MyToast.showToast("没有更多帖子", 1000);
					if (mPullListView != null) {
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
					}
				} else {
					handlerData.sendEmptyMessage(500);
				}

			}
		}
	
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		// Failures in every mode show the loading error view, including pull-up failures where a
		// list is already on screen.
		if (loadStyle == UP_LOAD) pageId--;
		// 刷新失败
		mMyLoading.showLoadingError();
		// 下拉刷新的效果停止
		if (mPullListView != null) {
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		if (loadStyle == UP_LOAD) pageId--;
		// 刷新失败
		mMyLoading.showLoadingError();
		// 下拉刷新的效果停止
		if (mPullListView != null) {
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		if (loadStyle == UP_LOAD) pageId--;
		// 刷新失败
		mMyLoading.showLoadingError();
		// 下拉刷新的效果停止
		if (mPullListView != null) {
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}
}
