/*
 * Lists the questions the current user has already studied in a pull-to-refresh grid, loaded from
 * the server eight per page. getToefls builds each request from shared paging and filter fields
 * (pageId, typeId, currentSortId). ReceiveDataComplete either replaces the list and rebuilds the
 * adapter through vocabularyHandler, or appends a pulled-up page to the existing list. The Refresh
 * flag marks a pull-up in flight, so an empty or failed page can roll pageId back. A panel of sort
 * and type options resets paging and fetches again, and tapping an item records a click and opens
 * its detail screen.
 */
package com.sydanex.project.ui.user;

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
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.json.response.ToeflResponse;
import com.sydanex.project.pullrefresh.PullToRefreshBase;
import com.sydanex.project.pullrefresh.PullToRefreshGridView;
import com.sydanex.project.ui.BaseActivity;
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
public class MyLearnedToeflsActivity extends BaseActivity implements AdapterView.OnItemClickListener, NetworkDataAccessApi.NetworkDataAccessListner ,MyTopBar.OnMyTopBarListener, MyLoading.OnMyLoadingListener{
	private MyTopBar mMyTopBar;
	private MyLoading mMyLoading;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mToeflGridView;
	private List<ToeflModel> vocabularies;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	// A 1-based page number sent with each request; a pull-up advances it before fetching, and
	// each failed or empty pull-up takes it back.
	private int pageId = 1;
	private int pageSize = 8;
	// Sent as the typeId filter; it is -1 until the intent or one of the type options sets it.
	private int typeId=-1;
	// Sort order sent as the sort parameter: the new option sets 1 and the hot option sets 2.
	private int currentSortId=1;
	// True only between a pull-up and its response, so the response handlers can tell a next-page
	// load from a first or filtered load.
	private boolean Refresh = false;
	private int RefreshStyle = 0;//0下拉刷新，1上拉更新数据
	private ToeflAdapter mToeflAdapter;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	//选择顺序（new，hot）的布局和板块
	private LinearLayout select;
	
	private TextView selectSort;
	private TextView selectType;
	private LinearLayout selectSortLayout;
	private LinearLayout selectTypeLayout;
	private TextView hot;
	private TextView normal;
	private TextView s1;
	private TextView s2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toefl_list);
		//选择布局（排序和类型）
		select = (LinearLayout)findViewById(R.id.toefl_list_select);
		select.setOnClickListener(this);
		selectSort=(TextView) findViewById(R.id.toefl_list_select_sort);
		selectType=(TextView) findViewById(R.id.toefl_list_select_type);
		selectSort.setOnClickListener(this);
		selectType.setOnClickListener(this);
		selectSortLayout=(LinearLayout) findViewById(R.id.select_sort);
		selectTypeLayout=(LinearLayout) findViewById(R.id.select_type);
		hot=(TextView) findViewById(R.id.type_hot);
		normal=(TextView) findViewById(R.id.type_new);
		s1=(TextView) findViewById(R.id.select_type1);
		s2=(TextView) findViewById(R.id.select_type2);
		hot.setOnClickListener(this);
		normal.setOnClickListener(this);
		s1.setOnClickListener(this);
		s2.setOnClickListener(this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		mMyTopBar = (MyTopBar)findViewById(R.id.toefl_list_topbar);
	    mMyTopBar.setOnMyTopBarListener(this);
	    mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyLoading = (MyLoading)findViewById(R.id.toefl_list_loading_v);
		mMyLoading.setOnMyLoadingListener(this);
		mPullRefreshGridView = (PullToRefreshGridView)findViewById(R.id.toefl_list_gridview);
		mPullRefreshGridView.setScrollLoadEnabled(true);//拖动刷新
		mPullRefreshGridView.setPullLoadEnabled(true);//脱手刷新
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				
				// A pull-down fetches nothing; it only ends both refresh indicators.
				if (mPullRefreshGridView != null){
					mPullRefreshGridView.onPullDownRefreshComplete();
				}
				mPullRefreshGridView.onPullUpRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Waits one second, then advances the page and marks the load as a pull-up before
				// getToefls reads those fields; for example, pageId 1 becomes 2 and the request
				// asks for page 2.
				mPullRefreshGridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageId ++;
						RefreshStyle = 1;
						Refresh = true;
						getToefls();
					}
				}, 1000);
				
			}
			
		
		});
		// Called only here, so the label shows when the screen was created.
		setLastUpdateTime();
		// Item clicks are taken from the inner GridView, not from the pull-to-refresh wrapper.
		mToeflGridView = mPullRefreshGridView.getRefreshableView();
		mToeflGridView.setOnItemClickListener(this);
	}
	
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullRefreshGridView.setLastUpdatedLabel(text);
	}
	
	
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of a date at the epoch.
		return (0 == time) ? "" : mDateFormat.format(new Date(time));
	}
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start. typeId and kindId are read again from the intent (defaulting to
		// -1), which replaces a type picked in the panel. The list is fetched only when none has
		// been loaded yet, so coming back from a detail screen does not reload it.
		Intent intent = getIntent();
		typeId = intent.getIntExtra("typeId", -1);
		kindId = intent.getIntExtra("kindId", -1);
		intent.getStringExtra("typeName");
		mMyTopBar.setCenterTitle("已学习真题" );
		if(null==vocabularies){
			getToefls();
		}
		
		
	
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Retry from the loading view shows the spinner again and repeats the request with the
		// same paging and filters.
		case R.id.loading_retry:
			mMyLoading.showLoading();
			getToefls();
			break;
		case R.id.toefl_list_select_sort:
			// The tabs only switch which option panel is visible; nothing is fetched until an
			// option inside a panel is tapped.
			initSelectStatus(1);
			selectSortLayout.setVisibility(View.VISIBLE);
			selectTypeLayout.setVisibility(View.GONE);
			break;
		case R.id.toefl_list_select_type:
			initSelectStatus(0);
			selectSortLayout.setVisibility(View.GONE);
			selectTypeLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.type_hot:
			// Each option starts again at page 1 and drops the old list, so the response takes the
			// replace path and builds a new adapter; hot and new also clear the type filter, while
			// the type options keep the current sort.
			currentSortId=2;
			pageId=1;
			typeId=-1;
			vocabularies=null;
			select.setVisibility(View.GONE);
			getToefls();
			break;
		case R.id.type_new:
			pageId=1;
			currentSortId=1;
			typeId=-1;
			vocabularies=null;
			select.setVisibility(View.GONE);
			getToefls();
			break;
		case R.id.select_type1:
			pageId=1;
			typeId=1;
			vocabularies=null;
			select.setVisibility(View.GONE);
			getToefls();
			break;
		case R.id.select_type2:
			select.setVisibility(View.GONE);
			pageId=1;
			typeId=2;
			vocabularies=null;
			getToefls();
			break;
		
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// A request whose result is not used, counting the click; the detail screen opens without
		// waiting for it.
		mNetworkDataAccessApi.sendRequestWithoutDataBack("http://203.0.113.10:9010/Toefl/addToeflClicks?vocabularyId=" +vocabularies.get(position).Id);
		Intent intent = new Intent(this,ToeflDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("typeId", vocabularies.get(position).PartId);
		bundle.putInt("toeflId", vocabularies.get(position).Id);
		// The local image path is built from Id and Title; for example, Id 12 and Title "Intro"
		// give LOCAL_VOCABULARY_PATH/12/Intro.png, using the platform separator.
		bundle.putString("vocabulayImage", FileUtil.LOCAL_VOCABULARY_PATH+File.separator+vocabularies.get(position).Id+File.separator+vocabularies.get(position).Title+".png");
		bundle.putString("title", vocabularies.get(position).Title);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

	}

	private int kindId;
	private void getToefls(){
		// The user id is read at call time, so each request carries whoever is logged in now; with
		// the defaults the query is pageSize=8&pageId=1&userId=<id>&typeId=-1&sort=1.
		int userId = UserInfo.getIns().Id;
		mNetworkDataAccessApi.sendRequest(65, "http://203.0.113.10:9010/User/getLearnedToefls?pageSize=" + pageSize + "&pageId=" + pageId + "&userId=" + userId + "&typeId=" + typeId + "&sort=" + currentSortId, null);
		
	}
	
	//1：高亮排序选项，其他：高亮类型选项
	private void initSelectStatus(int sort){
		if(sort==1){
			selectSort.setBackgroundColor(getResources().getColor(R.color.theme_color));
			selectType.setBackgroundColor(getResources().getColor(R.color.bai));
			
		}else{
			selectSort.setBackgroundColor(getResources().getColor(R.color.bai));
			selectType.setBackgroundColor(getResources().getColor(R.color.theme_color));
		}
	}
	@Override
	public void ReceiveDataComplete(Object object) {
			// A non-empty page is handled in one of three ways. During a pull-up with a list
			// already shown, it is appended. Otherwise it replaces the list and the adapter is
			// rebuilt, except that when RefreshStyle is 0 the list is replaced without a rebuild.
			// An empty page or a null result means "no more items" for a pull-up and "no data"
			// otherwise.
			if(object != null){
			ToeflResponse vocabularyResponse =(ToeflResponse)object;
			if(vocabularyResponse != null && vocabularyResponse.getToefls().size() > 0){
				if(Refresh){
					Refresh = false;
					if(RefreshStyle == 0){
						vocabularies.removeAll(vocabularies);
						vocabularies = null;
						vocabularies =vocabularyResponse.getToefls();
					}else if(vocabularies == null){
						vocabularies =vocabularyResponse.getToefls();
						vocabularyHandler.sendEmptyMessage(200);
					}else{
						// Appends to the current list and notifies the existing adapter, instead
						// of building a new adapter as the first-page path does.
						vocabularies.addAll(vocabularyResponse.getToefls());
						mToeflAdapter.notifyDataSetChanged();
					}
				}else{
					vocabularies =vocabularyResponse.getToefls();
					vocabularyHandler.sendEmptyMessage(200);
					
				}
			}else{
				if(Refresh){
					// Takes back the page the pull-up advanced, e.g. 3 back to 2, so the next pull
					// asks for page 3 again.
					pageId --;
					Refresh = false;
					showToast(this, "没有更多题目", 1000);
				}else{
					vocabularyHandler.sendEmptyMessage(500);
				}
			}
		}else{
			if(Refresh){
				pageId --;
				Refresh = false;
				showToast(this, "没有更多题目", 1000);
			}else{
				vocabularyHandler.sendEmptyMessage(500);
			}
		}
		
		// Both indicators are ended on each outcome, so neither pull state is left running after a
		// response.
		if (mPullRefreshGridView != null){
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}
	
	@Override
	public void ReceiveDataOverTime(Object object) {
		showToast(this,"网络比较慢，加载失败", 1000);
		// A failed pull-up only rolls pageId back and keeps the list already shown; a failed first
		// load switches to the loading error view, which offers retry.
		if(Refresh){
			pageId --;
			Refresh = false;
		}else{
			mMyLoading.showLoadingError();
		}
		if (mPullRefreshGridView != null){
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}
	@Override
	public void ReceiveDataNetError(Object object) {
		showToast(this,"没有网络，加载失败", 1000);
		// Handled the same way as a timeout, with a different message.
		if(Refresh){
			pageId --;
			Refresh = false;
		}else{
			mMyLoading.showLoadingError();
		}
		if (mPullRefreshGridView != null){
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}
	
	@Override
	public void ReceiveDataCancelled(Object object) {
		
	}
	
	@Override
	public void ReceiveDataServerError(Object object) {
		showToast(this,"加载失败", 1000);
		if(Refresh){
			pageId --;
			Refresh = false;
		}else{
			mMyLoading.showLoadingError();
		}
		if (mPullRefreshGridView != null){
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Uses the reverse of the slide played when a detail screen opens.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
		
	}

	@Override
	public void OnRetryGetData() {
		mMyLoading.showLoading();
		getToefls();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	Handler downLoadDicHandler  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 200:
					Intent intent = new Intent(MyLearnedToeflsActivity.this,PractiseListActivity.class);
					startActivity(intent);
					break;
				case 500:
					showToast(MyLearnedToeflsActivity.this, "检查网络", 1000);
					break;
			}
		}
	};
	
	   // Created on the UI thread during field initialization, so messages are handled on the main
	   // looper. Message 200 builds a fresh ToeflAdapter over the current list and hides the
	   // loading view, and 500 switches the loading view to its no-data state.
	   Handler vocabularyHandler = new Handler(){
		   @Override
		   public void handleMessage(Message msg) {
			   super.handleMessage(msg);
			   switch(msg.what){
			   case 200:
				   mToeflAdapter = new ToeflAdapter(MyLearnedToeflsActivity.this,vocabularies);
				   mToeflGridView.setAdapter(mToeflAdapter);
				   mToeflGridView.setOnItemClickListener(MyLearnedToeflsActivity.this);
				   mMyLoading.closeLoading();
				   break;
			   case 500:
				   mMyLoading.noData();
				   break;
			   }
		   }
	   };
}
