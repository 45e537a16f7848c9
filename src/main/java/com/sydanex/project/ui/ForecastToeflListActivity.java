/*
 * Shows one forecast set's items in a pull-to-refresh grid, loaded page by page with 8 items per
 * page. onStart reads the forecast id and title from the launching intent, attaches an adapter and
 * requests the first page. Pulling up advances pageId and sets Refresh before it requests the next
 * page. ReceiveDataComplete either posts to vocabularyHandler to build the adapter or appends the
 * new page to the list. Empty and failed pull-ups step pageId back. Every reply callback except
 * ReceiveDataCancelled ends both pull indicators. Tapping an item reports the click to the server
 * and opens ToeflDetailsActivity.
 */
package com.sydanex.project.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.json.response.ToeflResponse;
import com.sydanex.project.pullrefresh.PullToRefreshBase;
import com.sydanex.project.pullrefresh.PullToRefreshGridView;
import com.sydanex.project.ui.adapter.ToeflAdapter;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.practise.PractiseListActivity;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "HandlerLeak" ,"SimpleDateFormat"})
public class ForecastToeflListActivity extends BaseActivity implements AdapterView.OnItemClickListener ,
NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener, MyLoading.OnMyLoadingListener {

	private ToeflAdapter mToeflAdapter;
	private GridView mToeflGridView;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	private MyTopBar mMyTopBar;
	private MyLoading mMyLoading;

	private List<ToeflModel> vocabularies;

	private PullToRefreshGridView mPullRefreshGridView;
	
	// 分页功能  
	private int pageId = 1;
	private int pageSize = 8;
	
	// Set in onStart from the "forecastId" extra, and 0 when that extra is absent.
	private int forecastId = 0;
	
	// Set to true only inside the pull-up runnable. The complete, timeout, network-error and
	// server-error callbacks clear it, so it marks an outstanding pull-up.
	private boolean Refresh = false;  
    private int RefreshStyle = 0;  // 0 下拉刷新，1 上拉刷新。  
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	// A what of 200 opens PractiseListActivity, and a what of 500 shows a toast asking the user to
	// check the network.
	Handler downLoadDicHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				Intent intent = new Intent(ForecastToeflListActivity.this,
						PractiseListActivity.class);
				startActivity(intent);
				break;
			case 500:
				showToast(ForecastToeflListActivity.this, "检查网络", 1000);
				break;
			}
		}
	};

	// Builds the adapter over the first page and re-attaches the item listener on the main thread;
	// what 500 shows the loading error with retry.
	Handler vocabularyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mToeflAdapter = new ToeflAdapter(ForecastToeflListActivity.this,
						vocabularies);
				mToeflGridView.setAdapter(mToeflAdapter);
				mToeflGridView.setOnItemClickListener(ForecastToeflListActivity.this);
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
		setContentView(R.layout.vocabularylist);
		
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		
		mMyTopBar = (MyTopBar) findViewById(R.id.vocabularylist_topbar);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setLeftText("首页");
		mMyTopBar.setLeftVisibility(true);
		mMyLoading = (MyLoading) findViewById(R.id.loading_v);
		mMyLoading.setOnMyLoadingListener(this);

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.vocabulary_gridview);
		mPullRefreshGridView.setScrollLoadEnabled(true);
		mPullRefreshGridView.setPullLoadEnabled(true);
		// 下拉刷新和上拉加载监听
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (mPullRefreshGridView != null) {
							// Call onRefreshComplete when the list has been
							// refreshed.
							mPullRefreshGridView.onPullDownRefreshComplete();
						}
						mPullRefreshGridView.onPullUpRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The runnable runs after 1000 ms. pageId is raised inside it, only when
						// the request is actually sent; after the first page the URL carries
						// pageSize=8&pageId=2.
						mPullRefreshGridView.postDelayed(new Runnable() {
							@Override
							public void run() {
								
								pageId++;
								RefreshStyle = 1;
								Refresh = true;
								mNetworkDataAccessApi.sendRequest(7,"http://203.0.113.10:9010/Toefl/getForecastDetailsById?forecastId="
										+ forecastId + "&pageSize=" + pageSize
										+ "&pageId=" + pageId, null);
							}
						}, 1000);
					}
				});
		// The pull header's time label is set once, at creation, in MM-dd HH:mm form.
		setLastUpdateTime();
		
		mToeflGridView = mPullRefreshGridView.getRefreshableView();
		mToeflGridView.setOnItemClickListener(this);

	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullRefreshGridView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of the formatted epoch.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		Intent intent=getIntent();
		// The extras are read again on every start, so the id and title follow the latest
		// launching intent.
		forecastId=intent.getIntExtra("forecastId", 0);
		String typeName=intent.getStringExtra("typeName");
		mMyTopBar.setCenterTitle(typeName);
		
		// An adapter over the current list is attached before the fetch; vocabularyHandler
		// replaces it once the first page arrives.
		mToeflAdapter = new ToeflAdapter(this, vocabularies);
		mToeflGridView.setAdapter(mToeflAdapter);
		getVocabularies();
	}

	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Does the same as OnRetryGetData for a view with id loading_retry that has this activity
		// as its click listener.
		case R.id.loading_retry:
			mMyLoading.showLoading();
			getVocabularies();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	
		// arg2 indexes vocabularies directly because the adapter is built over that same list. The
		// click is reported without waiting for any data back.
		mNetworkDataAccessApi.sendRequestWithoutDataBack("http://203.0.113.10:9010/Toefl/addToeflClicks?vocabularyId="
				+ vocabularies.get(arg2).Id);
		
		Bundle bundle = new Bundle();
		bundle.putInt("typeId", vocabularies.get(arg2).PartId);
		bundle.putInt("toeflId", vocabularies.get(arg2).Id);
		// The path is LOCAL_VOCABULARY_PATH/<Id>/<Title>.png; an item with Id 12 and Title "A"
		// gives .../12/A.png.
		bundle.putString(
				"vocabulayImage",
				FileUtil.LOCAL_VOCABULARY_PATH + File.separator
						+ vocabularies.get(arg2).Id + File.separator
						+ vocabularies.get(arg2).Title + ".png");
		bundle.putString("title", vocabularies.get(arg2).Title);
		Intent intent = new Intent(this, ToeflDetailsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void getVocabularies() {
		// This asks only for the page pageId currently names, and only while nothing has been
		// loaded; later pages come from pull-up.
		if (vocabularies == null) {
			mMyLoading.showLoading();
			mNetworkDataAccessApi.sendRequest(7,"http://203.0.113.10:9010/Toefl/getForecastDetailsById?forecastId="
					+ forecastId + "&pageSize=" + pageSize
					+ "&pageId=" + pageId, null);
		}
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		if (null != object) {
			ToeflResponse vocabularyResponse = (ToeflResponse) object;
			if ((vocabularyResponse!=null)&&(vocabularyResponse.getToefls().size() > 0)) {
				if (Refresh) {
					Refresh = false;
					if (RefreshStyle == 0) {
						vocabularies.removeAll(vocabularies);
						vocabularies = null;
						vocabularies = vocabularyResponse.getToefls();
					} else if (vocabularies == null) {
						vocabularies = vocabularyResponse.getToefls();
						vocabularyHandler.sendEmptyMessage(200);
					} else {
						vocabularies.addAll(vocabularyResponse
								.getToefls());
						mToeflAdapter.notifyDataSetChanged();
					}
				} else {
					vocabularies = vocabularyResponse.getToefls();
					vocabularyHandler.sendEmptyMessage(200);
				}
			} else {
				// An empty page after a pull-up rolls pageId back, for example from 3 to 2, and
				// shows a "no more items" toast instead of the error view.
				if (Refresh) {
						pageId--;
					Refresh = false;
					showToast(this, "没有更多题目", 1000);
				} else {
					// An empty initial load sends what 500, which switches the loading view to its
					// error state with retry.
					vocabularyHandler.sendEmptyMessage(500);
				}
			}
		} else {
			// A null reply is handled like an empty one: a pending pull-up is rolled back, and
			// otherwise the error view is shown.
			if (Refresh) {
					pageId--;
				Refresh = false;
				showToast(this, "没有更多题目", 1000);
			} else {
				vocabularyHandler.sendEmptyMessage(500);
			}
		}
		// Both indicators are ended after every outcome, so the header and footer stop their
		// refresh state.
		if (mPullRefreshGridView != null) {
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		showToast(this, "网络比较慢，加载失败", 1000);
		if (vocabularies == null) {
			mMyLoading.showLoadingError();
		}
		
		if (Refresh
				) {
				pageId--;
			Refresh = false;
		}
		if (mPullRefreshGridView != null) {
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
		
	}

	@Override
	public void ReceiveDataNetError(Object object) {	
		showToast(this, "没有网络，加载失败", 1000);
		if (vocabularies == null) {
			mMyLoading.showLoadingError();
		}
		
		if (Refresh
				) {
				pageId--;
			Refresh = false;
		}
		if (mPullRefreshGridView != null) {
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
		
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		showToast(this, "加载失败", 1000);
		if (vocabularies == null) {
			mMyLoading.showLoadingError();
		}
		
		if (Refresh
				) {
				pageId--;
			Refresh = false;
		}
		if (mPullRefreshGridView != null) {
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
		
	}

	@Override
	public void ReceiveDataCancelled(Object object) {	
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	@Override
	public void onRightClick(View view) {

	}

	@Override
	public void OnRetryGetData() {
		// The spinner is shown again, but getVocabularies only sends the request while
		// vocabularies is still null.
		mMyLoading.showLoading();
		getVocabularies();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The Umeng analytics agent gets paired pause and resume calls for this screen from
		// onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);		
	}
}
