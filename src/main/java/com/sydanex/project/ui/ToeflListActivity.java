/*
 * Shows a paged grid of TOEFL past-exam items fetched from a remote endpoint, with a filter panel
 * for sort order and type. onStart reads kindId and typeId from the launching intent and makes the
 * first fetch through getToefls. Pull-up paging, filter taps and retries all send the same
 * request, built from pageId, pageSize, typeId, kindId and currentSortId. Results come back
 * through the NetworkDataAccessListner callbacks, which use the Refresh flag to tell a page append
 * from a fresh load: fresh loads rebuild the adapter through vocabularyHandler, while appends
 * notify the existing adapter. A failed or empty page fetch rolls pageId back, so the next pull
 * asks for the same page again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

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

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class ToeflListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, NetworkDataAccessApi.NetworkDataAccessListner,
		MyTopBar.OnMyTopBarListener, MyLoading.OnMyLoadingListener {

	private NetworkDataAccessApi	mNetworkDataAccessApi;
	private MyTopBar mMyTopBar;
	private MyLoading mMyLoading;

	private GridView mToeflGridView;
	private PullToRefreshGridView mPullRefreshGridView;

	private ToeflAdapter mToeflAdapter;

	// One-based page index sent as pageId. It is incremented before each pull-up request,
	// decremented again when that request fails or returns nothing, and reset to 1 by every filter
	// tap.
	private int pageId = 1;
	// Number of items asked for per request.
	private int pageSize = 8;
	// Sent as typeId. It starts from the intent, -1 means no type filter, and the type options set
	// it to 1 or 2.
	private int typeId = -1;
	// Sort order sent as sort: the "new" option sets 1 and the "hot" option sets 2.
	private int currentSortId = 1;

	private int kindId;

	// Stays null until a load succeeds, and onStart only fetches while it is null. onItemClick
	// indexes it by grid position.
	private List<ToeflModel> vocabularies;
	
	// True only while a pull-up page request is pending. It decides whether a result is appended
	// and whether a failure rolls pageId back.
	private boolean Refresh = false;
	// Set to 1 together with Refresh on each pull-up.
	private int RefreshStyle = 0;// 0为下拉，1为上拉

	private LinearLayout select;

	private TextView hot;
	private TextView normal;
	
	private TextView s1;
	private TextView s2;

	private TextView selectSort;
	private TextView selectType;

	private LinearLayout selectSortLayout;
	private LinearLayout selectTypeLayout;
	 
	// Formats the last-updated label, for example "03-07 14:05".
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toefl_list);

		select = (LinearLayout) findViewById(R.id.toefl_list_select);
		select.setOnClickListener(this);

		selectSort = (TextView) findViewById(R.id.toefl_list_select_sort);
		selectType = (TextView) findViewById(R.id.toefl_list_select_type);
		selectSort.setOnClickListener(this);
		selectType.setOnClickListener(this);

		selectSortLayout = (LinearLayout) findViewById(R.id.select_sort);
		selectTypeLayout = (LinearLayout) findViewById(R.id.select_type);

		hot = (TextView) findViewById(R.id.type_hot);
		normal = (TextView) findViewById(R.id.type_new);
		
		s1 = (TextView) findViewById(R.id.select_type1);
		s2 = (TextView) findViewById(R.id.select_type2);
		
		hot.setOnClickListener(this);
		normal.setOnClickListener(this);

		s1.setOnClickListener(this);
		s2.setOnClickListener(this);
		
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);

		mMyTopBar = (MyTopBar) findViewById(R.id.toefl_list_topbar);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setLeftText("首页");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setRightText("更多");
		mMyTopBar.setRightVisibility(true);

		mMyLoading = (MyLoading) findViewById(R.id.toefl_list_loading_v);
		mMyLoading.setOnMyLoadingListener(this);

		// Both scroll-to-end loading and pull-up loading are enabled. Pull-down only closes both
		// indicators, without fetching.
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.toefl_list_gridview);
		mPullRefreshGridView.setScrollLoadEnabled(true);
		mPullRefreshGridView.setPullLoadEnabled(true);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (null != mPullRefreshGridView) {
					mPullRefreshGridView.onPullDownRefreshComplete();
				}
				mPullRefreshGridView.onPullUpRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// After a 1000 ms delay, advances the page and sets Refresh before sending, so
				// ReceiveDataComplete appends the result instead of replacing the list.
				mPullRefreshGridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageId++;
						RefreshStyle = 1;
						Refresh = true;
						mNetworkDataAccessApi.sendRequest(
								43,
								"http://203.0.113.10:9010/Toefl/getPastYearsExamPaper"
										+ "?typeId=" + typeId + "&pageSize="
										+ pageSize + "&pageId=" + pageId
										+ "&kindId=" + kindId + "&sort="
										+ currentSortId, null);
					}
				}, 1000);
			}
		});
		// The label is set once, to the time the screen was created.
		setLastUpdateTime();
		
		// The inner GridView is the one that receives item clicks and the adapter.
		mToeflGridView = mPullRefreshGridView.getRefreshableView();
		mToeflGridView.setOnItemClickListener(this);
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullRefreshGridView.setLastUpdatedLabel(text);
	}

	// A time of 0 gives an empty label.
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		kindId = intent.getIntExtra("kindId", -1);
		String typeName = intent.getStringExtra("typeName");
		mMyTopBar.setCenterTitle(typeName);
		// The list is fetched only when none is held yet, so coming back from the details screen
		// keeps the loaded items and the chosen filter. kindId is still re-read from the launching
		// intent on every start; typeId only when the list is fetched here.
		if (null == vocabularies) {
			typeId = intent.getIntExtra("typeId", -1);
			getToefls();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The retry button shows the spinner again and refetches the current page with the current
		// filters.
		case R.id.loading_retry:
			mMyLoading.showLoading();
			getToefls();
			break;
		// Highlights the sort tab and shows only the sort options.
		case R.id.toefl_list_select_sort:
			initSelectStatus(1);
			selectSortLayout.setVisibility(View.VISIBLE);
			selectTypeLayout.setVisibility(View.GONE);
			break;
		case R.id.toefl_list_select_type:
			initSelectStatus(0);
			selectSortLayout.setVisibility(View.GONE);
			selectTypeLayout.setVisibility(View.VISIBLE);
			break;
		// Clears the list and type filter, sets sort 2, and restarts at page 1. With Refresh
		// false, the result replaces the list through vocabularyHandler.
		case R.id.type_hot:
			currentSortId = 2;
			pageId = 1;
			typeId = -1;
			vocabularies = null;
			Refresh = false;
			select.setVisibility(View.GONE);
			getToefls();
			break;
		case R.id.type_new:
			pageId = 1;
			currentSortId = 1;
			typeId = -1;
			vocabularies = null;
			Refresh = false;
			select.setVisibility(View.GONE);
			getToefls();
			break;
		// Unlike the sort options, the type options keep currentSortId.
		case R.id.select_type1:
			pageId = 1;
			typeId = 1;
			vocabularies = null;
			Refresh = false;
			select.setVisibility(View.GONE);
			getToefls();
			break;
		case R.id.select_type2:
			select.setVisibility(View.GONE);
			pageId = 1;
			typeId = 2;
			vocabularies = null;
			Refresh = false;
			getToefls();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Sends a click-count request for the item and ignores its reply, then opens the details
		// screen. The image path is built from Id and Title, for example Id 12 and Title "Reading"
		// give LOCAL_VOCABULARY_PATH/12/Reading.png.
		mNetworkDataAccessApi.sendRequestWithoutDataBack("http://203.0.113.10:9010/Toefl/addToeflClicks"+"?vocabularyId="+vocabularies.get(position).Id);
		Intent intent = new Intent(ToeflListActivity.this,
				ToeflDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("typeId", vocabularies.get(position).PartId);
		bundle.putInt("toeflId", vocabularies.get(position).Id);
		bundle.putString(
				"vocabulayImage",
				FileUtil.LOCAL_VOCABULARY_PATH
				+ File.separator
				+ vocabularies.get(position).Id
				+ File.separator
				+ vocabularies.get(position).Title + ".png");
		bundle.putString("title", vocabularies.get(position).Title);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	// Request id 43. For example, typeId=-1&pageSize=8&pageId=1&kindId=5&sort=1 asks for the first
	// eight unfiltered items, newest first.
	private void getToefls() {
		mNetworkDataAccessApi.sendRequest(43,
				"http://203.0.113.10:9010/Toefl/getPastYearsExamPaper"+"?typeId=" + typeId + "&pageSize="
						+ pageSize + "&pageId=" + pageId + "&kindId="
						+ kindId + "&sort=" + currentSortId, null);
	}
	
	// A value of 1 highlights the sort tab; any other value highlights the type tab.
	private void initSelectStatus(int sort) {
		if (sort == 1) {
			selectSort.setBackgroundColor(getResources().getColor(
					R.color.theme_color));
			selectType.setBackgroundColor(getResources().getColor(
					R.color.bai));
		} else {
			selectSort.setBackgroundColor(getResources()
					.getColor(R.color.bai));
			selectType.setBackgroundColor(getResources().getColor(
					R.color.theme_color));

		}
	}

	// For a non-empty result, a pending page fetch appends to the held list, while a first load or
	// filter change replaces the list and posts 200. For a null or empty result, paging steps
	// pageId back and shows a "no more" toast; otherwise it posts 500 to show the no-data state.
	@Override
	public void ReceiveDataComplete(Object object) {
		if (object != null) {
			ToeflResponse vocabularyResponse = (ToeflResponse) object;
			if (vocabularyResponse != null
					&& vocabularyResponse.getToefls().size() > 0) {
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
						vocabularies.addAll(vocabularyResponse.getToefls());
						mToeflAdapter.notifyDataSetChanged();
					}
				} else {
					vocabularies = vocabularyResponse.getToefls();
					vocabularyHandler.sendEmptyMessage(200);
				}
			} else {
				if (Refresh) {
					pageId--;
					Refresh = false;
					showToast(this, "没有更多题目", 1000);
				} else {
					vocabularyHandler.sendEmptyMessage(500);
				}
			}
		} else {
			if (Refresh) {
				pageId--;
				Refresh = false;
				showToast(this, "没有更多题目", 1000);
			} else {
				vocabularyHandler.sendEmptyMessage(500);
			}
		}

		// Both pull indicators are closed whatever the outcome, so the grid never stays in a
		// refreshing state.
		if (null != mPullRefreshGridView) {
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}
	
	@Override
	public void ReceiveDataOverTime(Object object) {
		// A failed first load shows the retry view; OnRetryGetData and the retry button both reload
		// the current page. A failed page fetch keeps the list visible.
		showToast(this, "网络比较慢，加载失败", 1000);
		if (!Refresh) {
			mMyLoading.showLoadingError();
		}
		// Undoes the increment made by the pull-up, so the same page is requested next time.
		if (Refresh) {
			pageId--;
			Refresh = false;
		}
		if (null != mPullRefreshGridView) {
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}

	// Handled like a timeout, with a different toast.
	@Override
	public void ReceiveDataNetError(Object object) {
		showToast(this, "没有网络，加载失败", 1000);
		if (!Refresh) {
			mMyLoading.showLoadingError();
		}
		if (Refresh) {
			pageId--;
			Refresh = false;
		}
		if (null != mPullRefreshGridView) {
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}

	// Handled like a timeout, with a different toast.
	@Override
	public void ReceiveDataServerError(Object object) {
		showToast(this, "加载失败", 1000);
		if (!Refresh) {
			mMyLoading.showLoadingError();
		}
		if (Refresh) {
			pageId--;
			Refresh = false;
		}
		if (null != mPullRefreshGridView) {
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}

	@Override
	public void ReceiveDataCancelled(Object object) {

	}

	// Message 200 opens PractiseListActivity and message 500 shows a network toast.
	Handler downLoadDicHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				Intent intent = new Intent(ToeflListActivity.this,
						PractiseListActivity.class);
				startActivity(intent);
				break;
			case 500:
				showToast(ToeflListActivity.this, "检查网络", 1000);
				break;
			default:
				break;
			}
		};
	};
	
	// Created during activity construction, so messages run on the main thread where views may be
	// touched. Message 200 wraps the current list in a new adapter and hides the loading view;
	// message 500 shows the no-data state.
	Handler vocabularyHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mToeflAdapter = new ToeflAdapter(ToeflListActivity.this, vocabularies);
				mToeflGridView.setAdapter(mToeflAdapter);
				mToeflGridView.setOnItemClickListener(ToeflListActivity.this);
				mMyLoading.closeLoading();
				break;
			case 500:
				mMyLoading.noData();
				break;
			default:
				break;
			}
		};
	};

	// After the default back handling, finishes with the reverse slide animation.
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	// Toggles the filter panel that the option taps hide again.
	@Override
	public void onRightClick(View v) {
		if (select.getVisibility() == View.VISIBLE) {
			select.setVisibility(View.GONE);
		} else {
			select.setVisibility(View.VISIBLE);
		}
	}

	// Called from the loading view's retry; it reloads the same page and filters.
	@Override
	public void OnRetryGetData() {
		mMyLoading.showLoading();
		getToefls();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent.onPause and onResume are paired per activity for session statistics.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
