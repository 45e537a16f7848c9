/*
 * Builds a forum home screen: a top bar, eight category icons with count tips, a three-page pager
 * of recommended posts and a tabbed, paged post list, all inside a pull-to-refresh scroll view.
 * Home data comes from the ACache copy when one exists and from request 59 otherwise;
 * ReceiveDataComplete caches it and posts message 200 to handler, which fills the tips and pager
 * and then clicks the newest tab. Each tab click resets that tab's page counter and Posts and
 * sends request 60, whose pages are added to Posts and shown through userPostsHandler. Load-more
 * advances the current tab's counter, and the error and timeout callbacks roll it back.
 * LoadDataStyle decides whether a failed home request shows the no-data view or only a toast.
 */
package com.sydanex.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.PostResponse;
import com.sydanex.project.json.response.ZoomResponse;
import com.sydanex.project.pullrefresh.PullToRefreshScrollView;
import com.sydanex.project.ui.customView.ChangePoints;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyIcon;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.customView.MySelectedNavigation;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.customView.Post;
import com.sydanex.project.ui.customView.PostListView;
import com.sydanex.project.ui.user.UserPostActivity;
import com.sydanex.project.ui.zoom.PostListViewActivity;
import com.sydanex.project.ui.zoom.WritePostActivity;
import com.sydanex.project.utils.ACache;
import com.sydanex.project.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for its own network API, top bar and loading view, so every callback lands
 * here; onClick also receives the icon and load-more clicks.
 */
public class ZoomFragment_New extends BaseFragment implements
		NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener,
		MyLoading.OnMyLoadingListener {

	View mView;
	private MyLoading mMyLoading;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private MyTopBar mMyTopBar;

	private LinearLayout recommendedArea;

	/**
	 * One API instance serves both request kinds. Successful results are told apart by their type,
	 * and failures by the ErrorResponse INTERFACE_CODE, 59 for home data and 60 for post pages.
	 */
	private NetworkDataAccessApi mNetworkDataAccessApi;
	// Content view placed inside the pull-to-refresh scroll view
	View zoom = null;
	/**
	 * Assigned in onStart, so it is null until the fragment first starts; ReceiveDataComplete and
	 * showRecommendedPosts rely on it being set.
	 */
	private ACache mACache;
	/**
	 * Null until home data arrives from cache or network; onStart and getHomePageDatas treat null
	 * as nothing loaded yet.
	 */
	private ZoomResponse mZoomResponse = null;
	private PostResponse userPosts = null;
	/**
	 * Posts of the current tab gathered so far. Null means the next page response starts a fresh
	 * list; non-null means it is appended.
	 */
	private List Posts = null;
	private TextView loadMore;

	// Pages of the recommended-posts ViewPager
	private View v1 = null;
	private View v2 = null;
	private View v3 = null;
	/**
	 * Holds the three page views inflated once in onCreateView; the pager adapter adds and removes
	 * these same instances rather than creating new ones.
	 */
	private ArrayList<View> mPageViews = null;
	private LinearLayout linelayout1;
	private LinearLayout linelayout2;
	private LinearLayout linelayout3;
	private Post post1;
	private Post post2;
	private Post post3;
	private ChangePoints mChangePoints;
	// Post category icons
	private MyIcon postType1;
	private MyIcon postType2;
	private MyIcon postType3;
	private MyIcon postType4;
	private MyIcon postType5;
	private MyIcon postType6;
	private MyIcon postType7;
	private MyIcon postType8;
	private MySelectedNavigation zoom_selectNavcigation;
	private PostListView mPostListView;
	private TextView zoom_no_data;
	private ViewPager postrecommended_viewpager;
	
	/**
	 * Per-tab page counters starting at 1. Load-more increments the current tab's counter before
	 * requesting, and a failed load-more decrements it again.
	 */
	private int hotpageId = 1;
	private int newpageId = 1;
	private int attationpageId = 1;
	private int pageSize = 8;
	/**
	 * 1 = newest, 2 = hottest, 3 = attention
	 */
	private int postType = 1;
	/**
	 * 0 = load with loading view, 1 = pull-to-refresh
	 */
	private int LoadDataStyle=0;
	
	/**
	 * True after a load-more click until a tab is chosen again. It decides whether an empty page
	 * shows the empty state or only a toast, and whether a failure rolls back a page counter.
	 */
	private boolean isLoadMore = false;

	private CustomProgressDialog1 mCustomProgressDialog1;

	/**
	 * Wires views and the API listener, then adds the content view to the scroll view. No data is
	 * requested here; onStart starts loading.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mCustomProgressDialog1 = CustomProgressDialog1
				.createDialog(getActivity());

		mView = inflater.inflate(R.layout.zoomhome, null);

		mMyLoading = (MyLoading) mView.findViewById(R.id.zoomhome_loading);
		mMyLoading.setOnMyLoadingListener(this);
		
		mMyTopBar = (MyTopBar) mView.findViewById(R.id.zoomhome_topbar);
		mMyTopBar.setRightText("\u53d1\u5e16");
		mMyTopBar.setCenterTitle("\u5708\u5b50");
		mMyTopBar.setLeftText("\u6211\u7684\u5e16\u5b50");
		mMyTopBar.setLeftImageVisibility(false);
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setOnMyTopBarListener(this);

		// The content view and three identical pager pages are inflated separately, so post1 to
		// post3 are distinct Post views even though they share one layout id.
		LayoutInflater inflater1 = (LayoutInflater) this.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		zoom = inflater1.inflate(R.layout.zoom, null);

		v1 = inflater1.inflate(R.layout.post_viewpager, null);
		v2 = inflater1.inflate(R.layout.post_viewpager, null);
		v3 = inflater1.inflate(R.layout.post_viewpager, null);

		mPageViews = new ArrayList<View>();
		linelayout1 = (LinearLayout) v1.findViewById(R.id.post_linelayout);
		linelayout2 = (LinearLayout) v2.findViewById(R.id.post_linelayout);
		linelayout3 = (LinearLayout) v3.findViewById(R.id.post_linelayout);

		post1 = (Post) linelayout1.findViewById(R.id.post_post);
		post2 = (Post) linelayout2.findViewById(R.id.post_post);
		post3 = (Post) linelayout3.findViewById(R.id.post_post);

		mPageViews.add(v1);
		mPageViews.add(v2);
		mPageViews.add(v3);

		mPullToRefreshScrollView = (PullToRefreshScrollView) mView
				.findViewById(R.id.zoomhome_scorall);
		mNetworkDataAccessApi = new NetworkDataAccessApi(getActivity());
		mNetworkDataAccessApi.setDataResponseListner(this);
		// initView must run before addChild and before onStart calls setAllListener, because it
		// assigns the icon, list and load-more fields those steps use.
		initView();
		// Put the content view into the scroll view
		mPullToRefreshScrollView.addChild(zoom, 1);
		mPullToRefreshScrollView
				.setonRefreshListener(new PullToRefreshScrollView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Marks the request as a pull-to-refresh, so getHomePageDatas skips the
						// loading view and its early return, and a failed request shows a toast
						// instead of the no-data view.
						LoadDataStyle=1;
						getHomePageDatas();
					}
				});

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Runs on each start, but loads only while mZoomResponse is still null, so coming back to the
	 * fragment keeps what is already shown.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (mZoomResponse == null) {
			mMyLoading.showLoading();
		}
		mACache = ACache.get(new File(FileUtil.CACHE_PATH + File.separator
				+ "zoomHome"));
		setAllListener();

		if (mZoomResponse == null) {
			// A cached copy found here goes through the same handler path as a network result,
			// with no request sent.
			mZoomResponse = (ZoomResponse) mACache
					.getAsObject("mZoomResponse");
			if (mZoomResponse == null) {
				// LoadDataStyle is still 0 and mZoomResponse is null here, so getHomePageDatas
				// passes its guard and sends request 59.
				getHomePageDatas();
			} else {
				handler.sendEmptyMessage(200);
			}
		}
	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
		postType1.setOnClickListener(this);
		postType2.setOnClickListener(this);
		postType3.setOnClickListener(this);
		postType4.setOnClickListener(this);
		postType5.setOnClickListener(this);
		postType6.setOnClickListener(this);
		postType7.setOnClickListener(this);
		postType8.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Closing the dialog here keeps it from staying open after the fragment pauses; the shared
		// player obtained with index 0 is reset as well.
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		MyMediaPlayer.getInstance(0).resetMediaPlayer();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), PostListViewActivity.class);
		switch (v.getId()) {
		case R.id.zoom_postType1:
			super.onClick(v);
			MobclickAgent.onEvent(getActivity(), "zoom_postType1");
			postType1.hiddenIconTips("PostType1Nums",
					mZoomResponse.mKindsPostNumsModel.PostType1);
			intent.putExtra("postTypeId", 1);
			intent.putExtra("postTypeName", "\u53e3\u8bed\u7cbe\u534e");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.zoom_postType2:
			super.onClick(v);
			MobclickAgent.onEvent(getActivity(), "zoom_postType2");
			postType2.hiddenIconTips("PostType2Nums",
					mZoomResponse.mKindsPostNumsModel.PostType2);
			intent.putExtra("postTypeId", 2);
			intent.putExtra("postTypeName", "\u5e72\u8d27\u96c6\u9526");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.zoom_postType3:
			super.onClick(v);
			MobclickAgent.onEvent(getActivity(), "zoom_postType3");
			postType3.hiddenIconTips("PostType3Nums",
					mZoomResponse.mKindsPostNumsModel.PostType3);
			intent.putExtra("postTypeId", 3);
			intent.putExtra("postTypeName", "\u7ecf\u9a8c\u5206\u4eab");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.zoom_postType4:
			super.onClick(v);
			MobclickAgent.onEvent(getActivity(), "zoom_postType4");
			postType4.hiddenIconTips("PostType4Nums",
					mZoomResponse.mKindsPostNumsModel.PostType4);
			intent.putExtra("postTypeId", 4);
			intent.putExtra("postTypeName", "\u771f\u9898\u56de\u5fc6");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.zoom_postType5:
			super.onClick(v);
			MobclickAgent.onEvent(getActivity(), "zoom_postType5");
			postType5.hiddenIconTips("PostType5Nums",
					mZoomResponse.mKindsPostNumsModel.PostType5);
			intent.putExtra("postTypeId", 5);
			intent.putExtra("postTypeName", "\u5076\u8981\u51fa\u56fd");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.zoom_postType6:
			super.onClick(v);
			MobclickAgent.onEvent(getActivity(), "zoom_postType6");
			postType6.hiddenIconTips("PostType6Nums",
					mZoomResponse.mKindsPostNumsModel.PostType6);
			intent.putExtra("postTypeId", 6);
			intent.putExtra("postTypeName", "\u6211\u8bf4\u6211\u79c0");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.zoom_postType7:
			super.onClick(v);
			MobclickAgent.onEvent(getActivity(), "zoom_postType7");
			postType7.hiddenIconTips("PostType7Nums",
					mZoomResponse.mKindsPostNumsModel.PostType7);
			intent.putExtra("postTypeId", 7);
			intent.putExtra("postTypeName", "\u540c\u57ce\u6258\u53cb");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.zoom_postType8:
			super.onClick(v);
			MobclickAgent.onEvent(getActivity(), "zoom_postType8");
			postType8.hiddenIconTips("PostType8Nums",
					mZoomResponse.mKindsPostNumsModel.PostType8);
			intent.putExtra("postTypeId", 8);
			intent.putExtra("postTypeName", "\u7528\u6237\u53cd\u9988");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.zoom_loadmore:
			super.onClick(v);
			// Example: on the hottest tab with hotpageId 1, a click sets it to 2 and requests type
			// 2, page 2; if that request fails, the error callback returns it to 1.
			isLoadMore = true;
			mCustomProgressDialog1.setMessage("\u52a0\u8f7d\u4e2d...");
			mCustomProgressDialog1.show();
			// Block further load-more clicks until the response arrives
			loadMore.setOnClickListener(null);
			switch (postType) {
			case 1:
				newpageId += 1;
				getPosts(1, newpageId);
				break;
			case 2:
				hotpageId += 1;
				getPosts(2, hotpageId);
				break;
			case 3:
				attationpageId += 1;
				getPosts(3, attationpageId);
				break;
			default:
				break;
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void initView() {
		// Looks up every view inside the content view, so zoom must already be inflated when this
		// runs.
		recommendedArea = (LinearLayout) zoom.findViewById(R.id.fuck_bg);
		loadMore = (TextView) zoom.findViewById(R.id.zoom_loadmore);
		loadMore.setOnClickListener(this);
		
		mChangePoints = (ChangePoints) zoom
				.findViewById(R.id.zoom_postrecommended_changepoints);
		// Three dots, matching the three pager pages.
		mChangePoints.setNums(3);

		postType1 = (MyIcon) zoom.findViewById(R.id.zoom_postType1);
		postType1.setIconImage(R.drawable.posttype1_bg);
		postType1.setIconText("\u53e3\u8bed\u7cbe\u534e");
		postType2 = (MyIcon) zoom.findViewById(R.id.zoom_postType2);
		postType2.setIconImage(R.drawable.posttype2_bg);
		postType2.setIconText("\u5e72\u8d27\u96c6\u9526");
		postType3 = (MyIcon) zoom.findViewById(R.id.zoom_postType3);
		postType3.setIconImage(R.drawable.posttype3_bg);
		postType3.setIconText("\u7ecf\u9a8c\u5206\u4eab");
		postType4 = (MyIcon) zoom.findViewById(R.id.zoom_postType4);
		postType4.setIconImage(R.drawable.posttype4_bg);
		postType4.setIconText("\u771f\u9898\u56de\u5fc6");
		postType5 = (MyIcon) zoom.findViewById(R.id.zoom_postType5);
		postType5.setIconImage(R.drawable.posttype5_bg);
		postType5.setIconText("\u5076\u8981\u51fa\u56fd");
		postType6 = (MyIcon) zoom.findViewById(R.id.zoom_postType6);
		postType6.setIconImage(R.drawable.posttype6_bg);
		postType6.setIconText("\u6211\u8bf4\u6211\u79c0");
		postType7 = (MyIcon) zoom.findViewById(R.id.zoom_postType7);
		postType7.setIconImage(R.drawable.posttype7_bg);
		postType7.setIconText("\u540c\u57ce\u6258\u53cb");
		postType8 = (MyIcon) zoom.findViewById(R.id.zoom_postType8);
		postType8.setIconImage(R.drawable.posttype8_bg);
		postType8.setIconText("\u7528\u6237\u53cd\u9988");
		zoom_selectNavcigation = (MySelectedNavigation) zoom
				.findViewById(R.id.zoom_selectNavcigation);
		zoom_selectNavcigation
				.setOnMySelectedNavigationListener(new MySelectedNavigation.OnMySelectedNavigationListener() {

					@Override
					public void getNewest() {
						// Clearing Posts makes the next response replace the list instead of
						// appending to it. The tab starts again from its first page.
						Posts = null;
						newpageId = 1;
						getPosts(1, newpageId);
						// postType and isLoadMore are set right after the request is sent; the
						// result callbacks read them when the response arrives.
						postType = 1;
						isLoadMore = false;
					}

					@Override
					public void getHotest() {
						Posts = null;
						hotpageId = 1;
						getPosts(2, hotpageId);
						postType = 2;
						isLoadMore = false;
					}

					@Override
					public void getAttention() {
						Posts = null;
						attationpageId = 1;
						getPosts(3, attationpageId);
						postType = 3;
						isLoadMore = false;
					}
				});

		mPostListView = (PostListView) zoom.findViewById(R.id.zoom_postlistView);

		zoom_no_data = (TextView) zoom.findViewById(R.id.zoom_no_data);

		postrecommended_viewpager = (ViewPager) zoom.findViewById(R.id.zoom_postrecommended_viewpager);
		postrecommended_viewpager.setAdapter(new MyPagerAdapter1());
		postrecommended_viewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Maps the zero-based page index to the one-based dot index
						// ChangePoints.change takes; for example, page 0 lights dot 1.
						switch (position) {
						case 0:
							mChangePoints.change(1);
							break;
						case 1:
							mChangePoints.change(2);
							break;
						case 2:
							mChangePoints.change(3);
							break;
						default:
							break;
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
	}

	/**
	 * Shows the per-category post count tips on the icons.
	 */
	public void showPostNumsTips() {
		// Uses the same key strings that onClick passes to hiddenIconTips, pairing each icon with
		// its own count from mKindsPostNumsModel.
		postType1.setIconTips("PostType1Nums",
				mZoomResponse.mKindsPostNumsModel.PostType1);
		postType2.setIconTips("PostType2Nums",
				mZoomResponse.mKindsPostNumsModel.PostType2);
		postType3.setIconTips("PostType3Nums",
				mZoomResponse.mKindsPostNumsModel.PostType3);
		postType4.setIconTips("PostType4Nums",
				mZoomResponse.mKindsPostNumsModel.PostType4);
		postType5.setIconTips("PostType5Nums",
				mZoomResponse.mKindsPostNumsModel.PostType5);
		postType6.setIconTips("PostType6Nums",
				mZoomResponse.mKindsPostNumsModel.PostType6);
		postType7.setIconTips("PostType7Nums",
				mZoomResponse.mKindsPostNumsModel.PostType7);
		postType8.setIconTips("PostType8Nums",
				mZoomResponse.mKindsPostNumsModel.PostType8);
	}

	/**
	 * Shows the recommended posts when there are at least three.
	 */
	public void showRecommendedPosts() {
		// Exactly three pager pages exist, so at least three recommended posts are needed.
		// Otherwise only the cached copy is dropped; the rest of the page stays shown.
		if (mZoomResponse.RecommendedPosts != null && mZoomResponse.RecommendedPosts.size() >= 3) {
			// The three posts fill the pages in order, so page 0 shows the first recommended post.
			post1.loadData(mZoomResponse.RecommendedPosts.get(0));
			post2.loadData(mZoomResponse.RecommendedPosts.get(1));
			post3.loadData(mZoomResponse.RecommendedPosts.get(2));
		}else{
			mACache.remove("mZoomResponse");
		}

	}

	/**
	 * Shows all loaded posts in the list.
	 */
	public void showPosts() {
		// Passes the whole gathered list every time, so after a load-more the view receives the
		// old and new posts together.
		mPostListView.LoadPosts(MyApplication.mApplicationContext, Posts);
	}

	/**
	 * Sends request 60 for tab type 1 (newest), 2 (hottest) or 3 (attention) at the given page,
	 * with the current user's id. The result arrives as a PostResponse or as an error with
	 * INTERFACE_CODE 60.
	 */
	public void getPosts(int type, int pageId) {
		int userId = UserInfo.getIns().Id;
		mNetworkDataAccessApi
				.sendRequest(
						60,
						"http://203.0.113.10:9010/"
								+ "Forum/getHomePagePosts?myId=" + userId
								+ "&type=" + type + "&pageId=" + pageId
								+ "&pageSize=" + 8, null);
	}

	/**
	 * Requests the forum home page data.
	 */
	public void getHomePageDatas() {
		// In normal mode the loading view is shown, and nothing is sent if data already exists;
		// for example, a retry with mZoomResponse set only shows the loading view. In
		// pull-to-refresh mode request 59 is always sent.
		if(LoadDataStyle==0){
			mMyLoading.showLoading();
			if(mZoomResponse!=null){
				return;
			}
		}
		int userId = UserInfo.getIns().Id;
		mNetworkDataAccessApi.sendRequest(59, "http://203.0.113.10:9010/"
				+ "Forum/ForumHomePage?userId=" + userId, null);
	}

	/**
	 * Handles the result of loading the home page data.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Ends the refresh animation for every message, whether or not a refresh started the
			// load.
			if(mPullToRefreshScrollView!=null){
				mPullToRefreshScrollView.onRefreshComplete();
			}
			
			switch (msg.what) {
			case 200:
				mMyLoading.closeLoading();
				showPostNumsTips();
				showRecommendedPosts();
				// After the home data is shown (also after a pull-to-refresh), the newest tab is
				// selected and shows its first page.
				zoom_selectNavcigation.findViewById(R.id.mySelectedNavigation_Newest).performClick();
				break;
			// Message 500 is sent only when the home request fails in normal mode.
			case 500:
				mMyLoading.noData();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adapter for the recommended-posts ViewPager.
	 */
	class MyPagerAdapter1 extends PagerAdapter {

		@Override
		public int getCount() {

			// Always three, the pages built in onCreateView.
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(mPageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(mPageViews.get(position));

			// Returning the view itself as the key is what the identity check in isViewFromObject
			// relies on.
			return mPageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}
	}

	@Override
	public void ReceiveDataComplete(Object object) {

		// ZoomResponse answers the home request, and PostResponse answers a post page request.
		if (object instanceof ZoomResponse) {
			mZoomResponse = (ZoomResponse) object;
			// Cache for one day
			mACache.put("mZoomResponse", mZoomResponse, 86400);
			handler.sendEmptyMessage(200);
		}
		if (object instanceof PostResponse) {
			// Re-enables load-more, which onClick cleared, and closes the dialog for every post
			// response, even one with no posts.
			loadMore.setOnClickListener(this);
			mCustomProgressDialog1.dismiss();
			userPosts = (PostResponse) object;
			if (userPosts != null && userPosts.getPosts().size() > 0) {
				// Example: a first page of 8 posts makes Posts that list; a load-more page of 3 is
				// appended to it, giving 11.
				if (Posts == null) {
					Posts = userPosts.getPosts();
				} else {
					Posts.addAll(userPosts.getPosts());
				}

				userPostsHandler.sendEmptyMessage(200);
			} else {
				// An empty first page shows the empty state; an empty load-more page keeps the
				// list and only shows a toast, and the page counter stays advanced.
				if (!isLoadMore) {
					userPostsHandler.sendEmptyMessage(500);
				} else {
					MyToast.showToast("\u6ca1\u6709\u66f4\u591a\u7684\u5e16\u5b50\u4e86",
							1000);
				}
			}
		}
	}
	/**
	 * Shows the post list or the empty state.
	 */
	Handler userPostsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// Message 200 shows the list with load-more, and 500 hides both and shows the
				// empty text instead.
				mPostListView.setVisibility(View.VISIBLE);
				zoom_no_data.setVisibility(View.GONE);
				showPosts();
				loadMore.setVisibility(View.VISIBLE);
				break;
			case 500:
				mPostListView.setVisibility(View.GONE);
				zoom_no_data.setVisibility(View.VISIBLE);
				zoom_no_data.setText("\u6ca1\u6709\u5185\u5bb9.");
				loadMore.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	@Override
	public void ReceiveDataNetError(Object object) {
		ErrorResponse mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE) {
		case 59:
			if(LoadDataStyle==1){
				MyToast.showToast("\u7f51\u7edc\u4e0d\u7a33\u5b9a",1000);
				if(mPullToRefreshScrollView!=null){
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}else{
				handler.sendEmptyMessage(500);
			}
			break;
		case 60:
			if (isLoadMore)
			switch (postType) {
			case 1:
				newpageId -= 1;
				break;
			case 2:
				hotpageId -= 1;
				break;
			case 3:
				attationpageId -= 1;
				break;
			default:
				break;
			}
			mCustomProgressDialog1.dismiss();
			loadMore.setOnClickListener(this);
			userPostsHandler.sendEmptyMessage(500);
			break;
		default:
			break;
		}
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		ErrorResponse mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE) {
		case 59:
			if(LoadDataStyle==1){
				MyToast.showToast("\u7f51\u7edc\u4e0d\u7a33\u5b9a",1000);
				if(mPullToRefreshScrollView!=null){
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}else{
				handler.sendEmptyMessage(500);
			}
			break;
		case 60:
			if (isLoadMore)
			switch (postType) {
			case 1:
				newpageId -= 1;
				break;
			case 2:
				hotpageId -= 1;
				break;
			case 3:
				attationpageId -= 1;
				break;
			default:
				break;
			}
			mCustomProgressDialog1.dismiss();
			loadMore.setOnClickListener(this);
			userPostsHandler.sendEmptyMessage(500);
			break;
		default:
			break;
		}

	}

	@Override
	public void ReceiveDataCancelled(Object object) {

	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		ErrorResponse mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE) {
		case 59:
			if(LoadDataStyle==1){
				MyToast.showToast("\u7f51\u7edc\u4e0d\u7a33\u5b9a",1000);
				if(mPullToRefreshScrollView!=null){
					mPullToRefreshScrollView.onRefreshComplete();
				}
			}else{
				handler.sendEmptyMessage(500);
			}
			break;
		case 60:
			if (isLoadMore)
			switch (postType) {
			case 1:
				newpageId -= 1;
				break;
			case 2:
				hotpageId -= 1;
				break;
			case 3:
				attationpageId -= 1;
				break;
			default:
				break;
			}
			mCustomProgressDialog1.dismiss();
			loadMore.setOnClickListener(this);
			userPostsHandler.sendEmptyMessage(500);
			break;
		default:
			break;
		}

	}

	@Override
	public void onLeftClick() {
		MobclickAgent.onEvent(getActivity(), "zoom_mypost");
		Intent intent = new Intent(getActivity(), UserPostActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public void onRightClick(View v) {
		startActivity(new Intent(getActivity(), WritePostActivity.class));
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}
	
	@Override
	public void OnRetryGetData() {
		LoadDataStyle=0;
		getHomePageDatas();
	}
}
