/*
 * Shows a paged grid of questions for one part, filtered by a sort order and a topic tag, and
 * opens a question's details when tapped. onStart reads partId and sort from the launching intent
 * the first time only, builds the fixed sort list and requests the topic tags. When the tag
 * response arrives, ReceiveDataComplete stores the tags and fetches the first page of questions,
 * so questions never load before tags. Pulling up increments pageId and sets Refresh so the next
 * response is appended, and the failure callbacks roll pageId back. Picking an entry in the shared
 * drop-down panel resets pageId to 1 and fetches again.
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
import android.widget.ScrollView;

import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.TagNameResponse;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.json.response.ToeflResponse;
import com.sydanex.project.json.response.model.TagName;
import com.sydanex.project.pullrefresh.PullToRefreshBase;
import com.sydanex.project.pullrefresh.PullToRefreshGridView;
import com.sydanex.project.ui.adapter.ToeflAdapter;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MySelectButton;
import com.sydanex.project.ui.customView.MySelectListView;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.practise.PractiseListActivity;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class GoodToeflActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener,
		MyLoading.OnMyLoadingListener ,MySelectListView.OnMySelectListViewListener{


	private GridView mToeflGridView;
	private MyTopBar mMyTopBar;
	private PullToRefreshGridView mPullRefreshGridView;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	/**
	 * One-based page number sent to the server; pull-up raises it, an empty or failed pull-up load
	 * lowers it again, and a new filter resets it to 1.
	 */
	private int pageId = 1;
	private int pageSize = 8;
	private int partId = 0;
	/**
	 * OnItemClick stores 0 here whenever the entry named "全部" is picked, whatever TagId that entry
	 * carries.
	 */
	private int tagId = 0;//话题Id
	/**
	 * 0 is also the TagId of the "全部" entry in toeflSortList; onStart may replace it from the
	 * "sort" intent extra.
	 */
	private int sort = 0;//1高频 2最新
	/**
	 * True only while a pull-up page load is pending; it keeps getGoodToefls from showing the
	 * full-screen loader and makes the response callbacks append or roll back instead of replacing
	 * the list or showing an error.
	 */
	private boolean Refresh = false;// 是否刷新中
	/**
	 * The pull-up handler sets this to 1, which sends a non-empty response to the append branches
	 * of ReceiveDataComplete.
	 */
	private int RefreshStyle = 0; // 0刷新列表 ， 1加载列表

	private List<ToeflModel> vocabularies;// 题目列表
	private ToeflAdapter mToeflAdapter;

	private MyLoading mMyLoading;
	
	
	
	
	/**
	 * Both buttons share one panel, so this records which list it currently holds; onClick uses it
	 * to decide between switching lists and closing, and OnItemClick uses it to decide which index
	 * to apply.
	 */
	private int selectType = 0;//当前操作哪个单选框  0排序 1话题
	
	private List<TagName> toeflSortList = null;//排序列表
	/**
	 * -1 means nothing chosen yet; loadAndShowList receives it to mark the current choice.
	 */
	private int toeflexamYearIndex = -1;//排序列表中被选中的下标
	
	private List<TagName> toeflTypeList = null;//话题列表
	private int toeflTypeIndex = -1;//话题列表中被选中的下标
	
	
	private MySelectButton ToeflexamedYear;//排序选择按钮
	private MySelectButton ToeflType;//话题选择按钮
	/**
	 * The single container that shows the drop-down list for either button.
	 */
	private ScrollView selectExamYearHidden;//选择面板父控件
	
	private MySelectListView mMySelectListView;
	
	
    /**
     * 200 opens PractiseListActivity and 500 shows a network toast; the no-argument Handler runs
     * these on the thread that built the activity.
     */
    Handler downLoadDicHandler =new Handler()
    {
    	public void handleMessage(Message msg) 
    	{
    		super.handleMessage(msg);
    		switch (msg.what) {
			case 200:
				{
					Intent intent = new Intent(GoodToeflActivity.this,PractiseListActivity.class);
					startActivity(intent);
				}
				break;
			case 500:
				{
					showToast(GoodToeflActivity.this, "检查网络",1000);
				}
				break;
			}
    	};
    };
    
    
	// 启动加载列表Handler
	Handler vocabularyHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mToeflAdapter = new ToeflAdapter(GoodToeflActivity.this,
						vocabularies);
				mToeflGridView.setAdapter(mToeflAdapter);
				mToeflGridView.setOnItemClickListener(GoodToeflActivity.this);
				mMyLoading.closeLoading();
				break;
			case 500:
				mMyLoading.noData();
				break;
			}
		};
	};
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_toefl_list);
		mMySelectListView = (MySelectListView) findViewById(R.id.old_toefl_list_MySelectListView);
		mMySelectListView.setOnMySelectListViewListener(this);
		
		ToeflexamedYear = (MySelectButton) findViewById(R.id.old_toefl_list_select_examyear_text);
		ToeflType = (MySelectButton) findViewById(R.id.old_toefl_list_select_type_text);
		ToeflexamedYear.setOnClickListener(this);
		ToeflType.setOnClickListener(this);
		ToeflexamedYear.setName("类型");
		ToeflType.setName("话题");
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		
		selectExamYearHidden = (ScrollView) findViewById(R.id.old_toefl_list_hidden_examyear);
		
		mMyTopBar = (MyTopBar) findViewById(R.id.old_toefl_list_topbar);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setLeftText("首页");
		mMyTopBar.setLeftVisibility(true);

		mMyLoading = (MyLoading) findViewById(R.id.old_toefl_list_loading_v);
		mMyLoading.setOnMyLoadingListener(this);

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.old_toefl_list_gridview);
		mPullRefreshGridView.setScrollLoadEnabled(true);
		mPullRefreshGridView.setPullLoadEnabled(true);
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Pull-down fetches nothing; it only ends both refresh indicators.
						if (mPullRefreshGridView != null) {
							mPullRefreshGridView.onPullDownRefreshComplete();
						}
						mPullRefreshGridView.onPullUpRefreshComplete();
						
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// After a 1000 ms delay the next page is requested with Refresh set, so
						// the response is appended rather than replacing the grid.
						mPullRefreshGridView.postDelayed(new Runnable() {
							@Override
							public void run() {
								pageId = pageId + 1;
								RefreshStyle = 1;
								Refresh = true;
								getGoodToefls();
							}
						}, 1000);
					}
				});
		
		// 设置刷新标签
				setLastUpdateTime();
		mToeflGridView = mPullRefreshGridView.getRefreshableView();
		mToeflGridView.setOnItemClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// toeflSortList is null only on the first start, so returning from a details screen keeps
		// the filters the user picked instead of reapplying the intent extras.
		if(toeflSortList == null)
		{
			partId = intent.getIntExtra("partId", 0);
			sort = intent.getIntExtra("sort", 0);
		}
		String typeName = intent.getStringExtra("typeName");
		
		if(toeflSortList == null)
		{
			toeflSortList = new ArrayList<TagName>();
			TagName t = new TagName();
			t.TagId = 1;
			t.TagName = "高频";
			
			TagName tt = new TagName();
			tt.TagId = 2;
			tt.TagName = "最新";
			
			TagName ttt = new TagName();
			ttt.TagId = 0;
			ttt.TagName = "全部";
			
			// The order is 全部, 最新, 高频, so indices 0, 1, 2 map to TagId 0, 2, 1; choosing index 1
			// therefore sets sort to 2.
			toeflSortList.add(ttt);
			toeflSortList.add(tt);
			toeflSortList.add(t);
		}
		
		mMyTopBar.setCenterTitle(typeName);
		// Rebinds on every start with the current list, which is still null on the first start.
		mToeflAdapter = new ToeflAdapter(this, vocabularies);
		mToeflGridView.setAdapter(mToeflAdapter);
		// Tags are fetched only once; their response triggers the question fetch.
		if(toeflTypeList == null)//获取话题列表
		{
			getTagNames();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.loading_retry:
			mMyLoading.showLoading();
			getGoodToefls();
			break;
		case R.id.old_toefl_list_select_examyear_text:
			// Panel hidden, or showing topics: it opens with the sort list. Panel already showing
			// the sort list: it closes. In every case the topic button is drawn unpressed
			// afterwards.
			if(selectExamYearHidden.getVisibility() == View.GONE || selectType == 1)
			{
				selectExamYearHidden.setVisibility(View.VISIBLE);
				mMySelectListView.loadAndShowList(this, toeflSortList, toeflexamYearIndex);
				ToeflexamedYear.setNameColor(R.color.theme_color);
				ToeflexamedYear.setBackGroundImage(R.drawable.my_select_item_push);
			}
			else if(selectType == 0)
			{
				selectExamYearHidden.setVisibility(View.GONE);
				ToeflexamedYear.setNameColor(R.color.hei);
				ToeflexamedYear.setBackGroundImage(R.drawable.my_select_item_pull);
			}
			selectType = 0;
			
			ToeflType.setNameColor(R.color.hei);
			ToeflType.setBackGroundImage(R.drawable.my_select_item_pull);
			
			break;
		case R.id.old_toefl_list_select_type_text:
			// Mirror of the sort button: it opens or switches to the topic list, or closes the
			// panel when the topic list is already showing.
			if(selectExamYearHidden.getVisibility() == View.GONE || selectType == 0)
			{
				selectExamYearHidden.setVisibility(View.VISIBLE);
				mMySelectListView.loadAndShowList(this, toeflTypeList, toeflTypeIndex);
				ToeflType.setNameColor(R.color.theme_color);
				ToeflType.setBackGroundImage(R.drawable.my_select_item_push);
			}
			else if(selectType == 1)
			{
				selectExamYearHidden.setVisibility(View.GONE);
				ToeflType.setNameColor(R.color.hei);
				ToeflType.setBackGroundImage(R.drawable.my_select_item_pull);
			}
			
			selectType = 1;
			ToeflexamedYear.setNameColor(R.color.hei);
			ToeflexamedYear.setBackGroundImage(R.drawable.my_select_item_pull);
			
			
			break;

		}

	}

	/**
	 * Sends a click count for the question without waiting for a reply, then opens its details
	 * with the part id, question id, title and local image path.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// 添加点击事件
		mNetworkDataAccessApi.sendRequestWithoutDataBack("http://203.0.113.10:9010/Toefl/addToeflClicks"
				+ "?vocabularyId="
				+ vocabularies.get(position).Id);
	
	
		Bundle bundle = new Bundle();
		bundle.putInt("typeId", vocabularies.get(position).PartId);
		bundle.putInt("toeflId", vocabularies.get(position).Id);
		// For Id 12 and Title "A" this gives LOCAL_VOCABULARY_PATH/12/A.png.
		bundle.putString("vocabulayImage", FileUtil.LOCAL_VOCABULARY_PATH
				+ File.separator + vocabularies.get(position).Id
				+ File.separator + vocabularies.get(position).Title + ".png");
		
		
		
		bundle.putString("title", vocabularies.get(position).Title);
		Intent intent = new Intent(GoodToeflActivity.this,
				ToeflDetailsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		
	}

	/**
	 * 获取真题列表
	 */
	private void getGoodToefls() {
		// The full-screen loader covers only non-pull loads; a pull-up keeps the list visible.
		if (!Refresh)
			mMyLoading.showLoading();

		// Request code 45. The defaults give tagId 0, pageSize 8, pageId 1, sort 0, and the partId
		// from the intent.
		mNetworkDataAccessApi.sendRequest(
				45,
				"http://203.0.113.10:9010/Toefl/getIeltsList" + "?ielts_tagId="+tagId+"&pageSize="+pageSize+"&pageId="+pageId+"&sort="+sort+"&partId="+partId, null);
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		
		
		// Chains the question fetch, so the tags always arrive first.
		if (object instanceof TagNameResponse) {
			TagNameResponse tagNameResponse = (TagNameResponse) object;
			toeflTypeList = tagNameResponse.getTagNames();
			getGoodToefls();
		}
		
		
		if (object instanceof ToeflResponse) {
			ToeflResponse vocabularyResponse = (ToeflResponse) object;
			// With data, a pull-up appends and refreshes the existing adapter, or takes the page
			// as the list if none exists yet; a normal load replaces the list and posts 200 to
			// rebuild the adapter.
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
				// Without data, a pull-up undoes its page increment (3 back to 2) so the next pull
				// asks for the same page; a normal load shows the no-data view.
				if (Refresh) {
					pageId--;
					Refresh = false;
					mMyLoading.setVisibility(View.GONE);
					showToast(this, "没有更多题目",1000);
				} else {
					// 没数据了
					vocabularyHandler.sendEmptyMessage(500);
				}
			}
		}
		// Runs after every response, tags or questions, so the pull indicators never stay
		// spinning.
		if (mPullRefreshGridView != null) {
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		showToast(this, "网络比较慢，加载失败",1000);
		// A failed pull-up rolls back pageId and keeps the current list; a failed normal load
		// shows the error view, whose retry reaches OnRetryGetData.
		if (Refresh) {
			pageId--;
			Refresh = false;

		} else {
			mMyLoading.showLoadingError();
		}
		if (mPullRefreshGridView != null) {
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();

	}

	@Override
	public void ReceiveDataCancelled(Object object) {

	}

	@Override
	public void ReceiveDataNetError(Object object) {
		
		showToast(this, "没有网络，加载失败",1000);
		if (Refresh) {
			pageId--;
			Refresh = false;

		} else {
			mMyLoading.showLoadingError();
		}
		if (mPullRefreshGridView != null) {
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		
		showToast(this, "加载失败",1000);
		if (Refresh) {
			pageId--;
			Refresh = false;

		} else {
			mMyLoading.showLoadingError();
		}
		if (mPullRefreshGridView != null) {
			mPullRefreshGridView.onPullDownRefreshComplete();
		}
		mPullRefreshGridView.onPullUpRefreshComplete();
	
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
		GoodToeflActivity.this.finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);

	}

	@Override
	public void onRightClick(View v) {

	}

	/**
	 * If the tags never arrived, it restarts from them, which then chains to the questions;
	 * otherwise it refetches only the current question page.
	 */
	@Override
	public void OnRetryGetData() {
		mMyLoading.showLoading();
		if (toeflTypeList == null) {
			getTagNames();
		} else {
			getGoodToefls();
		}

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

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullRefreshGridView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time yields an empty label; any other time is shown as month-day hour:minute.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * Initialized when the activity is constructed, so it is ready before onCreate calls
	 * setLastUpdateTime.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	
	@Override
	public void OnItemClick(int index) {
		// A new filter starts from the first page; Refresh stays false, so the response replaces
		// the whole list.
		pageId = 1;
		if(selectType == 0)//排序
		{
			
			toeflexamYearIndex = index;
			sort = toeflSortList.get(index).TagId;
			ToeflexamedYear.setName(toeflSortList.get(index).TagName);
		}
		else//话题
		{
			toeflTypeIndex = index;
			// The entry is matched by its name, and "全部" always sends tagId 0.
			if(toeflTypeList.get(index).TagName.equals("全部"))
			{
				tagId = 0;
			}
			else
			{
				tagId = toeflTypeList.get(index).TagId;
			}
			ToeflType.setName(toeflTypeList.get(index).TagName);
		}
		selectExamYearHidden.setVisibility(View.GONE);
		getGoodToefls();
	}
	
	/**
	 * Request code 51, scoped to the current partId, with the full-screen loader shown.
	 */
	private void getTagNames()
	{
		mMyLoading.showLoading();

		mNetworkDataAccessApi.sendRequest(
	
				51,
				"http://203.0.113.10:9010/Toefl/getTagName" + "?partId="+partId, null);
	}

}
