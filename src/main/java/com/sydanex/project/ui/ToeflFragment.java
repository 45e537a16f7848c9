/*
 * Runs the home screen of the speaking-practice app: three view pagers, four category icons and a
 * paged answer list sit inside a pull-to-refresh scroll view. In onStart the home page reply is
 * taken from a disk cache or requested from the server. Every network reply lands in
 * ReceiveDataComplete, which branches on its type. A home page reply posts message 200 to
 * HomePageHandler, which fills the widgets and then requests notices, teacher replies and the
 * first answer page. The click handlers all read the shared mComplexResponse, and a background
 * AdvertThread posts carousel positions to AdvertHandler every three seconds.
 */
package com.sydanex.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.MySharedPreferences;
import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.HomePageResponse;
import com.sydanex.project.json.response.LearnedToeflIdResponse;
import com.sydanex.project.json.response.NotifyModel;
import com.sydanex.project.json.response.NotifyResponse;
import com.sydanex.project.json.response.TeacherCommentsResponse;
import com.sydanex.project.json.response.ToeflUploadResponse;
import com.sydanex.project.json.response.model.ToeflIdModel;
import com.sydanex.project.model.NoticeDbModel;
import com.sydanex.project.pullrefresh.PullToRefreshScrollView;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.customView.ChangePoints;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyIcon;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.customView.MySelectedNavigation;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyToefl2x2;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.customView.ToeflUploadListView;
import com.sydanex.project.ui.customView.UserListViewItem1x3;
import com.sydanex.project.ui.zoom.PostDetailsActivity;
import com.sydanex.project.utils.ACache;
import com.sydanex.project.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for network replies, the loading view's retry button and the
 * newest/hottest/attention tab bar, so all three kinds of callback land in the methods below.
 */
@SuppressLint("ValidFragment")
public class ToeflFragment extends BaseFragment implements NetworkDataAccessApi.NetworkDataAccessListner,MyLoading.OnMyLoadingListener,MySelectedNavigation.OnMySelectedNavigationListener{
	
	/**
	 * 顶部导航栏
	 */
	private MyTopBar mMyTopBar;
	/**
	 * 加载视图
	 */
	private MyLoading mMyLoading;
	/**
	 * 通知数据模型
	 */
	private NoticeDbModel mNoticeDbModel=new NoticeDbModel();
	/**
	 * 自定义进度条
	 */
	private CustomProgressDialog1 mCustomProgressDialog1;
	/**
	 * 网络数据调用类
	 */
	private NetworkDataAccessApi myNetworkDataAccessApi;
	/**
	 * 主视图
	 */
	private View mView;
	/**
	 * 缓存Manager
	 */
	private ACache myACache;
	/**
	 * 拉动刷新ScrollView
	 */
	private PullToRefreshScrollView mPullScrollView;
	/**
	 * 点型控制器
	 */
	private ChangePoints mToeflChangePoints,mUserChangePoints,mForecastChangePoints;
	/**
	 * ViewPaper
	 */
	private ViewPager toeflViewPager,userViewPager,forcastViewPaper;
	
	/**
	 * Page lists shared between onCreateView, which fills them, and the three pager adapters,
	 * which serve views from them by position.
	 */
	private ArrayList<View> mPageViews,UserPageViews,advertViews;
	/**
	 * 达人列表
	 */
	private UserListViewItem1x3 posters,practisers,commenters;
	
	private MyIcon toeflCategoryItem1,toeflCategoryItem2,toeflCategoryItem3,toeflCategoryItem4;
	
	private TextView loadmore,noData;
	
	private NotifyResponse mNotifyResponse=null;
	
	/**
	 * The last home page reply, from cache or network. Every category icon, advert and pager
	 * callback reads it, so they depend on it having been loaded first.
	 */
	private HomePageResponse mComplexResponse=null;
	
	private TeacherCommentsResponse teacherComments=null;
	/**
	 * 消息提示图片
	 */
	private ImageView teacherReplyNotice;
	
	/**
	 * Set in onDestroy and cleared in onResume. While it is true, ReceiveDataComplete drops every
	 * reply so no view is touched.
	 */
	private boolean isDestroy=false;
	
	/**
	 * 0 means the first full-screen load: the loading view is shown and errors replace it. The
	 * pull-to-refresh listener sets it to 1, after which errors only show a toast.
	 */
	private int loadStyle=0;
	
	private LinearLayout hotToefl,recommendToefl;
	private MyToefl2x2 hotToefl2x2,recommendToefl2x2;
	
	/**
	 * Last requested page of the answer list for each tab. Load more increments the current tab's
	 * counter, a failed load-more request decrements it again, and tab switches or refresh reset
	 * it to 1.
	 */
	private int hotpageId=1,newpageId=1,attationpageId=1,pageSize=8;
	/**
	 * Current answer list tab: 1 newest, 2 hottest, 3 attention. It chooses which page counter
	 * load more advances and which one an error rolls back.
	 */
	private int toeflUploadType=1;
	
	private ToeflUploadListView mToeflUploadListView;
	
	private MySelectedNavigation mMySelectedNavigation;
	Activity activity;
	private ImageView advert1,advert2,advert3,advert4;
	
	/**
	 * Must be called before onStart, because onStart and several reply branches call setVisibility
	 * on this image without a null check.
	 */
	public void setTeacherReplyNotice(ImageView teacherReplyNotic) {
		teacherReplyNotice=teacherReplyNotic;
	}
	
	/**
	 * Notices already stored locally, read in onStart. The notice reply compares its count against
	 * this list to decide whether anything is new.
	 */
	private List<NotifyModel> notifys;
	
	/**
	 * Accumulated answer items across pages. Null means the next reply starts a fresh list;
	 * otherwise replies are appended to it.
	 */
	private List ToeflUploads=null;
	
	/**
	 * True while the pending answer request is a next-page request. It decides whether an empty
	 * reply shows a toast or the empty state, and whether an error rolls back the page counter.
	 */
	private boolean isLoadMore=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the views are built here; the data arrives later, from onStart.
		mView=inflater.inflate(R.layout.home, null);
		mCustomProgressDialog1=CustomProgressDialog1.createDialog(getActivity());
		myNetworkDataAccessApi = new NetworkDataAccessApi(getActivity());
		myNetworkDataAccessApi.setDataResponseListner(this);
		
		mPullScrollView=(PullToRefreshScrollView) mView.findViewById(R.id.scorall);
		LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		View layout = inflater1.inflate(R.layout.home_other, null);
		//创建次要数据视图
		ViewGroup v1 =(ViewGroup) inflater1.inflate(R.layout.toefl2x2, null);
		ViewGroup v2 =(ViewGroup) inflater1.inflate(R.layout.toefl2x2, null);
		// v1 and v2 come from the same layout, so the same ids resolve to two independent copies
		// of the 2x2 grid.
		hotToefl=(LinearLayout)v1.findViewById(R.id.toefl2x2);
		recommendToefl=(LinearLayout)v2.findViewById(R.id.toefl2x2);
		hotToefl2x2=(MyToefl2x2)hotToefl.findViewById(R.id.myToefl2x2_hot);
		hotToefl2x2.setNavTitle("今日热门");
		// When the grid asks for new data it reloads from the current home page reply rather than
		// fetching, so a home reply must already be held.
		hotToefl2x2.setOnChangedData(new MyToefl2x2.OnChangedData() {
			@Override
			public void onChange() {
				hotToefl2x2.loadData(mComplexResponse.HotToefls);
			}
		});
		recommendToefl2x2=(MyToefl2x2)recommendToefl.findViewById(R.id.myToefl2x2_hot);
		recommendToefl2x2.setNavTitle("今日推荐");
		recommendToefl2x2.setOnChangedData(new MyToefl2x2.OnChangedData() {
			@Override
			public void onChange() {
				recommendToefl2x2.loadData(mComplexResponse.RecommededToefls);
			}
		});
		// Order fixes pager positions: position 0 is the hot grid, position 1 the recommended
		// grid, matching dots 1 and 2 in the page-change listener.
		mPageViews = new ArrayList<View>();   
	    mPageViews.add(hotToefl);   
	    mPageViews.add(recommendToefl);
	    
		 //创建次要数据视图
		ViewGroup practisersPage =(ViewGroup) inflater1.inflate(R.layout.index_userlistview_item, null);
		ViewGroup commentersPage =(ViewGroup) inflater1.inflate(R.layout.index_userlistview_item, null);
		ViewGroup postersPage =(ViewGroup) inflater1.inflate(R.layout.index_userlistview_item, null);
		// Each of the three pages is a separate copy of the same layout, so the same id lookup
		// yields three distinct list widgets.
		practisers=(UserListViewItem1x3) practisersPage.findViewById(R.id.UserListViewItem1x3);
		commenters=(UserListViewItem1x3) commentersPage.findViewById(R.id.UserListViewItem1x3);
		posters=(UserListViewItem1x3) postersPage.findViewById(R.id.UserListViewItem1x3);
		
		posters.setNavTitle("圈子达人");
		posters.setOnChangedData1(new UserListViewItem1x3.OnChangedData1() {
			@Override
			public void onChange() {
				posters.loadPosters(mComplexResponse.getActivePosters());
			}
		});
		practisers.setNavTitle("练习达人");
		practisers.setOnChangedData1(new UserListViewItem1x3.OnChangedData1() {
			@Override
			public void onChange() {
				practisers.loadPractiseUsers(mComplexResponse.getExcellences());
			}
		});
		commenters.setNavTitle("点评达人");
		commenters.setOnChangedData1(new UserListViewItem1x3.OnChangedData1() {
			@Override
			public void onChange() {
				commenters.loadCommenters(mComplexResponse.getCommenters());
			}
		});
		
		// Pager order is practisers, commenters, posters, matching dots 1, 2 and 3 of
		// mUserChangePoints.
		UserPageViews = new ArrayList<View>();   
		UserPageViews.add(practisersPage);   
		UserPageViews.add(commentersPage);
		UserPageViews.add(postersPage);
		
		
		// Three identical advert pages; each image is tied to the advert at the same index of the
		// reply's advert list.
		ViewGroup advertViewGroup1 =(ViewGroup) inflater1.inflate(R.layout.advert, null);
		ViewGroup advertViewGroup2 =(ViewGroup) inflater1.inflate(R.layout.advert, null);
		ViewGroup advertViewGroup3 =(ViewGroup) inflater1.inflate(R.layout.advert, null);
		
		advert1=(ImageView) advertViewGroup1.findViewById(R.id.advert_image);
		// Opens the target of advert 0 by its ObjectType: 1 opens a forecast list with its title
		// and id, 2 opens post details, 3 opens a web page with its title and Url. Any other type
		// does nothing, and each recognised type logs its own analytics event first.
		advert1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (mComplexResponse.getAdverts().get(0).ObjectType) {
				case 1:
					MobclickAgent
					.onEvent(getActivity(), "home_scroll_forecast");
					Intent intent=new Intent(getActivity(),ForecastToeflListActivity.class);
					intent.putExtra("typeName", mComplexResponse.getAdverts().get(0).Title);
					intent.putExtra("forecastId", mComplexResponse.getAdverts().get(0).ObjectId);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;
				case 2:
					MobclickAgent
					.onEvent(getActivity(), "home_scroll_post");
					Intent intent3=new Intent(getActivity(),PostDetailsActivity.class);
					intent3.putExtra("postId", mComplexResponse.getAdverts().get(0).ObjectId);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent3);
					getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;
				case 3:
					MobclickAgent
					.onEvent(getActivity(), "home_scroll_web");
					Intent intent4=new Intent(getActivity(),WebActivity.class);
					intent4.putExtra("title", mComplexResponse.getAdverts().get(0).Title);
					intent4.putExtra("url", mComplexResponse.getAdverts().get(0).Url);
					getActivity().startActivity(intent4);
					getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;
				default:
					break;
				}	
			}
		});
		
		advert2=(ImageView) advertViewGroup2.findViewById(R.id.advert_image);
		// Same dispatch as the first advert, reading the advert at index 1.
		advert2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (mComplexResponse.getAdverts().get(1).ObjectType) {
				case 1:
					MobclickAgent
					.onEvent(getActivity(), "home_scroll_forecast");
					Intent intent=new Intent(getActivity(),ForecastToeflListActivity.class);
					intent.putExtra("typeName", mComplexResponse.getAdverts().get(1).Title);
					intent.putExtra("forecastId", mComplexResponse.getAdverts().get(1).ObjectId);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;
				case 2:
					MobclickAgent
					.onEvent(getActivity(), "home_scroll_post");
					Intent intent3=new Intent(getActivity(),PostDetailsActivity.class);
					intent3.putExtra("postId", mComplexResponse.getAdverts().get(1).ObjectId);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent3);
					getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;
				case 3:
					MobclickAgent
					.onEvent(getActivity(), "home_scroll_web");
					Intent intent4=new Intent(getActivity(),WebActivity.class);
					intent4.putExtra("title", mComplexResponse.getAdverts().get(1).Title);
					intent4.putExtra("url", mComplexResponse.getAdverts().get(1).Url);
					getActivity().startActivity(intent4);
					getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;
				default:
					break;
				}	
			}
		});
		
		advert3=(ImageView) advertViewGroup3.findViewById(R.id.advert_image);
		// Same dispatch as the first advert, reading the advert at index 2.
		advert3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (mComplexResponse.getAdverts().get(2).ObjectType) {
				case 1:
					MobclickAgent
					.onEvent(getActivity(), "home_scroll_forecast");
					Intent intent=new Intent(getActivity(),ForecastToeflListActivity.class);
					intent.putExtra("typeName", mComplexResponse.getAdverts().get(2).Title);
					intent.putExtra("forecastId", mComplexResponse.getAdverts().get(2).ObjectId);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;
				case 2:
					MobclickAgent
					.onEvent(getActivity(), "home_scroll_post");
					Intent intent3=new Intent(getActivity(),PostDetailsActivity.class);
					intent3.putExtra("postId", mComplexResponse.getAdverts().get(2).ObjectId);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent3);
					getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;
				case 3:
					MobclickAgent
					.onEvent(getActivity(), "home_scroll_web");
					Intent intent4=new Intent(getActivity(),WebActivity.class);
					intent4.putExtra("title", mComplexResponse.getAdverts().get(2).Title);
					intent4.putExtra("url", mComplexResponse.getAdverts().get(2).Url);
					getActivity().startActivity(intent4);
					getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					break;
				default:
					break;
				}	
			}
		});
		// The order here is the carousel order, so page n shows advert n and AdvertThread's count
		// modulo 3 picks among these three.
		advertViews = new ArrayList<View>();   
		advertViews.add(advertViewGroup1);   
		advertViews.add(advertViewGroup2);
		advertViews.add(advertViewGroup3);
		
		// initMainView finds views in the fragment root, while initSecondView finds them in the
		// secondary layout, which is then inserted as child 1 of the scroll view.
		initMainView();
		initSecondView(layout);
		mPullScrollView.addChild(layout, 1);
		// A pull resets every tab counter to page 1 and the tab to newest, and sets loadStyle to 1
		// so failures become toasts instead of a full-screen error. It always goes to the network,
		// bypassing the cache.
		mPullScrollView.setonRefreshListener(new PullToRefreshScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadStyle=1;
				hotpageId=1;
				newpageId=1;
				attationpageId=1;
				pageSize=8;
				toeflUploadType=1;
				loadNetHomePageData();
			}
		});
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Learned question ids are fetched on every start, independently of whether the home page
		// data is already held.
		getLearnedToeflIds();
		// The cache must exist before loadHomePageData below, which reads from it, and before any
		// home reply arrives, since ReceiveDataComplete writes to it.
		myACache = ACache.get(new File(FileUtil.CACHE_PATH
				+ File.separator + "homepage"));
		//判断是否有新通知
		boolean hasNewReply = getActivity().getSharedPreferences("new_reply",Activity.MODE_PRIVATE).getBoolean("reply", false);
		boolean hasNewNotice = getActivity().getSharedPreferences("new_notice",Activity.MODE_PRIVATE).getBoolean("notice", false);
		// The badge shows if either flag file says something is unread; the flags are written true
		// by the reply handlers when new replies or notices appear.
		if (hasNewReply || hasNewNotice) {
			teacherReplyNotice.setVisibility(View.VISIBLE);
		} else {
			teacherReplyNotice.setVisibility(View.INVISIBLE);
		}
		// Loaded before the home page request, so it is in place when the notice reply, which is
		// requested only after the home data renders, compares against it.
		notifys = mNoticeDbModel.getNotifys();
		// A held reply is kept across stops and restarts; only the first start, or one after a
		// failed render cleared it, triggers a load.
		if(mComplexResponse==null){
			loadHomePageData();
		}
		// A new thread is started on each start. The previous one exits on its next loop check,
		// because mAdvertThread no longer points to it.
		isAutoScroll=true;
		mAdvertThread=new AdvertThread();
		mAdvertThread.start();
	}

	@Override
	public void onClick(View v) {
		// Only the load-more button is handled here; other listeners are anonymous classes.
		switch (v.getId()) {
			case R.id.homepage_loadmore:
				mCustomProgressDialog1.setMessage("加载中...");
				mCustomProgressDialog1.show();
				isLoadMore=true;
				// The listener is removed to block repeat taps until the reply or an error handler
				// sets it back.
				loadmore.setOnClickListener(null);
				// Example: on the hottest tab with hotpageId 1, a tap makes it 2 and requests page
				// 2 of type 2; if that fails, the error handler turns it back to 1.
				switch (toeflUploadType) {
					case 1:
						newpageId++;
						getToeflUploads(1, UserInfo.getIns().Id, newpageId);
						break;
					case 2:
						hotpageId++;
						getToeflUploads(2, UserInfo.getIns().Id, hotpageId);
						break;
					case 3:
						attationpageId++;
						getToeflUploads(3, UserInfo.getIns().Id, attationpageId);
						break;				
					default:
						break;
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Kept as a field in addition to getActivity(); it is stored before the superclass call.
		this.activity=activity;
		super.onAttach(activity);
	}
	
	/**
	 * Cuts the title at its last hyphen, so "a-b-c" becomes "a-b"; a title with no hyphen is
	 * returned unchanged.
	 */
	public String getTitle(String OrgTitle)
	{
		String title=OrgTitle;
		if (OrgTitle.contains("-")) {
			title = OrgTitle.substring(0, OrgTitle.lastIndexOf("-"));
		}
		return title;
	}
		
	@Override
	public void ReceiveDataComplete(Object object) {

		// Each reply type below is tested separately, so exactly one branch acts on a given
		// object.
		if (!isDestroy) {
			if (object instanceof HomePageResponse) {
				if(object!=null){
					// The reply is cached before rendering, so the next cold start can render from
					// disk without a request.
					mComplexResponse = (HomePageResponse) object;
					// 缓存60天（秒）
					myACache.put("mComplexResponse", mComplexResponse,5184000);
					Log.e("=============================", "add chache");
					if(mComplexResponse!=null){
						// Rendering goes through HomePageHandler so it runs on the handler's
						// thread rather than inside the callback.
						HomePageHandler.sendEmptyMessage(200);
					}else{
						mMyLoading.noData();
					}
					// Ends the pull-to-refresh animation whether the reply came from a pull or the
					// first load.
					if(mPullScrollView!=null)
						mPullScrollView.onRefreshComplete();
				}	
			}
			// Teacher replies only raise the unread badge; the comments themselves are not shown
			// here.
			if (object instanceof TeacherCommentsResponse) {			
					teacherComments = (TeacherCommentsResponse) object;
					//存在点评
					if (teacherComments != null&& teacherComments.getTeacherComments() != null) {
						// -1 marks a count never stored. Example: stored 3 and 5 received shows
						// the badge, sets the reply flag and stores 5; stored 3 and 2 received
						// changes nothing and keeps 3. With no stored count, any non-empty reply
						// triggers the badge.
						int teacherReplyNums = MySharedPreferences.mMySharedPreferences.getInt("TeacherReplys");
						//点评条数大于现有点评数
						if (teacherReplyNums!=-1
								&& teacherComments.getTeacherComments().size()>teacherReplyNums) {
							teacherReplyNotice.setVisibility(View.VISIBLE);
							SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("new_reply",Activity.MODE_PRIVATE);
			        		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();      		
			        		mSharedPrferEditor.putBoolean("reply", true);
			    			mSharedPrferEditor.commit();
			        		MySharedPreferences.mMySharedPreferences.putInt("TeacherReplys", teacherComments.getTeacherComments().size());
			        	//点评条数为-1,说明此前没有拉取过点评数
						} else if(teacherReplyNums==-1&&teacherComments.getTeacherComments().size()>0){
							teacherReplyNotice.setVisibility(View.VISIBLE);
							SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("new_reply",Activity.MODE_PRIVATE);
			        		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();      		
			        		mSharedPrferEditor.putBoolean("reply", true);
			    			mSharedPrferEditor.commit();
			        		MySharedPreferences.mMySharedPreferences.putInt("TeacherReplys", teacherComments.getTeacherComments().size());
						}
					}		
			}
			// Notices are counted, not compared item by item: a change in size in either direction
			// counts as new.
			if (object instanceof NotifyResponse) {
				mNotifyResponse = (NotifyResponse) object;
				// With no local list, any non-empty reply is saved to the database and marked
				// unread.
				if (notifys == null) {// 本地无消息记录
					// 存入数据
					if (mNotifyResponse.getNotifies().size() > 0) {
						SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("new_notice",Activity.MODE_PRIVATE);
		        		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();      		
		        		mSharedPrferEditor.putBoolean("notice", true);
		    			mSharedPrferEditor.commit();
						mNoticeDbModel.saveNotify(mNotifyResponse.getNotifies());
						teacherReplyNotice.setVisibility(View.VISIBLE);
					}
				} else {// 本地有消息记录
						// 判断消息数量是否有变化
					if (mNotifyResponse.getNotifies().size() != notifys.size()) {
						// Saving the reply makes it the local copy for the next comparison, but
						// notifys itself is only reloaded in onStart.
						SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("new_notice",Activity.MODE_PRIVATE);
		        		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();      		
		        		mSharedPrferEditor.putBoolean("notice", true);
		    			mSharedPrferEditor.commit();
						mNoticeDbModel.saveNotify(mNotifyResponse.getNotifies());
						teacherReplyNotice.setVisibility(View.VISIBLE);
					}
				}
			}
			
			if(object instanceof ToeflUploadResponse)
			{
				mCustomProgressDialog1.dismiss();
				// Restores the load-more listener removed in onClick, whether or not the reply has
				// items.
				loadmore.setOnClickListener(this);
				ToeflUploadResponse toeflUploads=(ToeflUploadResponse)object;
				// A reply with items always shows the list and load-more button; an empty one is
				// handled below according to isLoadMore.
				if(toeflUploads!=null&&toeflUploads.getToeflUploads()!=null&&toeflUploads.getToeflUploads().size()>0){
					// Appending keeps earlier pages visible; tab switches and a fresh home render
					// set the list to null so the next reply starts over.
					if(ToeflUploads!=null){
						ToeflUploads.addAll(toeflUploads.getToeflUploads());
					}else{
						ToeflUploads=toeflUploads.getToeflUploads();
					}
					// The whole accumulated list is passed each time, so the widget redraws all
					// pages, not just the new one.
					mToeflUploadListView.loadToeflUploads(getActivity(), ToeflUploads,1);
					mToeflUploadListView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					loadmore.setVisibility(View.VISIBLE);
				}else{
					// An empty first page shows the empty state, while an empty next page keeps
					// the current list and only shows a toast.
					if(!isLoadMore){
						mToeflUploadListView.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
						loadmore.setVisibility(View.GONE);
					}else{
						MyToast.showToast("没有更多的答案了", 1000);
					}		
				}
			}
			if(object instanceof LearnedToeflIdResponse){
				LearnedToeflIdResponse response=(LearnedToeflIdResponse)object;
				List<ToeflIdModel> toeflids=response.getToeflIds();
				// Ids are joined with a trailing hyphen: ids 12 and 34 give "12-34-". An empty
				// list stores an empty string, a null list leaves the stored value unchanged.
				StringBuffer sb=new StringBuffer();
				if(toeflids!=null){
					for (ToeflIdModel tieflId : toeflids) {
						sb.append(String.valueOf(tieflId.toeflId));
						sb.append("-");
					}
					MySharedPreferences.mMySharedPreferences.putString("ToeflIds", sb.toString());
				}
			}
		}
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		// Request codes match sendRequest: 3 is the home page and 53 the answer list. Codes 12, 13
		// and 63 fall to default and only end the refresh animation.
		ErrorResponse mErrorResponse = (ErrorResponse) object;
		// Code 3 shows the full-screen error on the first load and a toast after a pull refresh.
		switch (mErrorResponse.INTERFACE_CODE) {
		case 3:
			if(loadStyle==0)				
				mMyLoading.showLoadingError();
			else
				MyToast.showToast("网络不稳定.", 1000);
			break;
		case 53:
			// Only a failed next-page request rolls back its counter, undoing the increment made
			// in onClick; a failed first page leaves it at 1.
			if (isLoadMore)
			switch (toeflUploadType) {
			case 1:
				newpageId--;
				break;
			case 2:
				hotpageId--;
				break;
			case 3:
				attationpageId--;
				break;			
			default:
				break;
			}
			// The answer list is hidden and the empty-state text reports the failure, even if
			// earlier pages were shown.
			mCustomProgressDialog1.dismiss();
			loadmore.setOnClickListener(this);
			mToeflUploadListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			noData.setText("网络不稳定.");
			break;
		default:
			break;
		}
		// Runs for every code so a pull refresh never stays spinning after a failure.
		if(mPullScrollView!=null)
			mPullScrollView.onRefreshComplete();
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		// Same handling as a timeout; only the empty-state text of the answer list differs.
		ErrorResponse mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE) {
		case 3:
			if(loadStyle==0)
				mMyLoading.showLoadingError();
			else
				MyToast.showToast("网络不稳定.", 1000);
			break;
		case 53:
			if (isLoadMore)
			switch (toeflUploadType) {
			case 1:
				newpageId--;
				break;
			case 2:
				hotpageId--;
				break;
			case 3:
				attationpageId--;
				break;			
			default:
				break;
			}
			mCustomProgressDialog1.dismiss();
			loadmore.setOnClickListener(this);
			mToeflUploadListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			noData.setText("没有网络");
			break;
		default:
			break;
		}
		if(mPullScrollView!=null)
			mPullScrollView.onRefreshComplete();
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		// Same handling as a network error, including the empty-state text.
		ErrorResponse mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE) {
		case 3:
			if(loadStyle==0)
				mMyLoading.showLoadingError();
			else
				MyToast.showToast("网络不稳定.", 1000);
			break;
		case 53:
			if (isLoadMore)
			switch (toeflUploadType) {
			case 1:
				newpageId--;
				break;
			case 2:
				hotpageId--;
				break;
			case 3:
				attationpageId--;
				break;			
			default:
				break;
			}
			mCustomProgressDialog1.dismiss();
			loadmore.setOnClickListener(this);
			mToeflUploadListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			noData.setText("没有网络");
			break;
		default:
			break;
		}
		if(mPullScrollView!=null)
			mPullScrollView.onRefreshComplete();
	}

	/**
	 * A cancelled request changes nothing on screen.
	 */
	@Override
	public void ReceiveDataCancelled(Object object) {
	}
	
	/**
	 * 为所有控件绑定事件处理器
	 */
	@Override
	protected void setAllListener() {
		// Called by HomePageHandler on each successful render; it adds nothing beyond the base
		// class.
		super.setAllListener();
	}
	
	/**
	 * 视图初始化
	 */
	private void initMainView() {
		// The top bar title is built once per view creation, with a colored span and the progress
		// indicator on.
		mMyTopBar=(MyTopBar) mView.findViewById(R.id.hometopbar);
		String title = "IELTaoS雅思口语";
		SpannableStringBuilder temp = new SpannableStringBuilder(title);
		// The span covers characters 3 to 5 of the title, "Tao", in the theme color; the end index
		// 6 is exclusive.
		temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 3, 6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	        
		mMyTopBar.setCenterTitle(temp);
		mMyTopBar.setProVisibility(true);
		mMyLoading=(MyLoading) mView.findViewById(R.id.loading_);
		mMyLoading.setOnMyLoadingListener(this);
	}
	
	/**
	 * 视图初始化
	 */
	private void initSecondView(View mView) {
		// The parameter hides the field of the same name, so every lookup in this method searches
		// the secondary layout.
		loadmore=(TextView)mView.findViewById(R.id.homepage_loadmore);
		loadmore.setOnClickListener(this);
		mToeflChangePoints=(ChangePoints)mView.findViewById(R.id.homepage_toefl_changepoints);
		mUserChangePoints=(ChangePoints)mView.findViewById(R.id.homepage_user_changepoints);
		// Three dots each for the user pager and the advert pager; the question pager's dot count
		// is not set here.
		mUserChangePoints.setNums(3);
		
		mForecastChangePoints=(ChangePoints)mView.findViewById(R.id.homepage_forcast_changepoints);
		forcastViewPaper=(ViewPager)mView.findViewById(R.id.homepage_forcast_viewpager);
		MyPagerAdapter2 mAdapter2=new MyPagerAdapter2();
		forcastViewPaper.setAdapter(mAdapter2);
		mForecastChangePoints.setNums(3);
		// Pager positions are 0-based and the dot widget is 1-based, so position 0 lights dot 1;
		// positions beyond 2 are ignored.
		forcastViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					mForecastChangePoints.change(1);
					break;
				case 1:
					mForecastChangePoints.change(2);
					break;
				case 2:
					mForecastChangePoints.change(3);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		toeflViewPager=(ViewPager)mView.findViewById(R.id.homepage_toefl_viewpager);
		MyPagerAdapter mAdapter=new MyPagerAdapter();
		toeflViewPager.setAdapter(mAdapter);
		// Two pages, so positions 0 and 1 map to dots 1 and 2; every page change also logs an
		// analytics event.
		toeflViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					mToeflChangePoints.change(1);
					break;
				case 1:
					mToeflChangePoints.change(2);
					break;
				default:
					break;
				}
				MobclickAgent.onEvent(getActivity(), "home_toefl_change");
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		userViewPager=(ViewPager)mView.findViewById(R.id.homepage_user_viewpager);
		MyPagerAdapter1 mAdapter1=new MyPagerAdapter1();
		userViewPager.setAdapter(mAdapter1);
		// Three user pages map to dots 1 to 3, with an analytics event on each change.
		userViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					mUserChangePoints.change(1);
					break;
				case 1:
					mUserChangePoints.change(2);
					break;
				case 2:
					mUserChangePoints.change(3);
					break;
				default:
					break;
				}
				MobclickAgent.onEvent(getActivity(), "home_pepple_change");
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		mToeflUploadListView=(ToeflUploadListView)mView.findViewById(R.id.homepage_toeflUploadlistView);
		toeflCategoryItem1=(MyIcon) mView.findViewById(R.id.home_toefl_forcast);
		noData=(TextView)mView.findViewById(R.id.homepage_no_data);
		toeflCategoryItem2=(MyIcon) mView.findViewById(R.id.home_toefl_old);
		toeflCategoryItem3=(MyIcon) mView.findViewById(R.id.home_toefl_tpo);
		toeflCategoryItem4=(MyIcon) mView.findViewById(R.id.home_toefl_good);
		
		// Tab taps call back into getNewest, getHotest and getAttention below.
		mMySelectedNavigation=(MySelectedNavigation) mView.findViewById(R.id.homepage_selectNavcigation);
		mMySelectedNavigation.setOnMySelectedNavigationListener(this);
		
		toeflCategoryItem1.setIconText("真题预测");
		toeflCategoryItem1.setIconImage(R.drawable.forcast_bg);
		// Clearing the tip with the reply's current count needs mComplexResponse, so tapping
		// before the home data loads would have nothing to read.
		toeflCategoryItem1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(getActivity(), "home_forecast_type");
				toeflCategoryItem1.hiddenIconTips("ToeflForcastNums", mComplexResponse.forcastNums);
				Intent intent=new Intent(getActivity(),ForecastListActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		toeflCategoryItem2.setIconText("Part1");
		toeflCategoryItem2.setIconImage(R.drawable.old_toefl_bg);
		toeflCategoryItem2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Parts 1 to 3 open the same activity, differing only in partId and typeName; only
				// the Part2 and Part3 taps log an analytics event.
				toeflCategoryItem2.hiddenIconTips("Part1Nums", mComplexResponse.Part1Nums);
				Intent intent=new Intent(getActivity(), GoodToeflActivity.class);
				intent.putExtra("partId", 1);
				intent.putExtra("typeName", "Part1");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		toeflCategoryItem3.setIconText("Part2");
		toeflCategoryItem3.setIconImage(R.drawable.tpo_toefl_bg);
		toeflCategoryItem3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(getActivity(), "home_goodtoefl");
				toeflCategoryItem3.hiddenIconTips("Part2Nums", mComplexResponse.Part2Nums);
				Intent intent=new Intent(getActivity(), GoodToeflActivity.class);
				intent.putExtra("partId", 2);
				intent.putExtra("typeName", "Part2");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		toeflCategoryItem4.setIconText("Part3");
		toeflCategoryItem4.setIconImage(R.drawable.good_toefl_bg);
		toeflCategoryItem4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(getActivity(), "home_goodtoefl");
				toeflCategoryItem4.hiddenIconTips("Part3Nums", mComplexResponse.Part3Nums);
				Intent intent=new Intent(getActivity(), GoodToeflActivity.class);
				intent.putExtra("partId", 3);
				intent.putExtra("typeName", "Part3");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
	}

	@Override
	public void onDestroy() {
		// The flag makes late network replies a no-op once the fragment is gone.
		super.onDestroy();
		isDestroy=true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops any playing audio and ends the carousel loop; the thread may still post
		// one more page after its current sleep.
		MyMediaPlayer.getInstance(0).resetMediaPlayer();
		//停止轮播
		isAutoScroll=false;
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {

		super.onResume();
		// Clears the destroyed flag so replies are handled again after the fragment resumes.
		isDestroy=false;	
	}

	/**
	 * With no reply held, the cache is tried first and the network only if the cache is empty or
	 * unreadable; with one held, it goes straight to the network.
	 */
	private void loadHomePageData() {
		if(mComplexResponse==null){
			//初始加载
			if(loadStyle==0)
				mMyLoading.showLoading();
			try {
				// A cached object that no longer deserialises throws, which is handled below by
				// dropping the entry.
				mComplexResponse=(HomePageResponse) myACache.getAsObject("mComplexResponse");
				if(mComplexResponse!=null){
					HomePageHandler.sendEmptyMessage(200);
				}else{
					//缓存清空，重新从网络获取数据
					loadNetHomePageData();
				}
			} catch (Exception e) {
				//读缓存异常，清空缓存
				myACache.remove("mComplexResponse");
				// After a bad cache entry is removed, the network becomes the only source.
				loadNetHomePageData();
			}
		}else{
			loadNetHomePageData();
		}
	}
	
	/**
	 * Uses the shared API instance, so the reply comes back to ReceiveDataComplete as a
	 * HomePageResponse or to the error callbacks with code 3.
	 */
	private void loadNetHomePageData() {
		if(loadStyle==0)
			mMyLoading.showLoading();
		myNetworkDataAccessApi.sendRequest(3,"http://203.0.113.10:9010/Toefl/HomePage?userId="+UserInfo.getIns().Id,null);
	}
	
	private void getTeacherReply() {
		int userId = UserInfo.getIns().Id;
		// User id 0 skips the teacher reply request entirely.
		if (userId!=0) {
			myNetworkDataAccessApi.sendRequest(12,"http://203.0.113.10:9010/user/getTeacherReplysByUserId?userId="+userId,null);
		}
	}
	
	/**
	 * A new API instance per call, with this fragment as its listener; the reply arrives as a
	 * NotifyResponse or an error with code 13.
	 */
	private void getNotifies() {
		NetworkDataAccessApi mNetworkDataAccessApi = new NetworkDataAccessApi(getActivity());
		mNetworkDataAccessApi.setDataResponseListner(this);
		mNetworkDataAccessApi.sendRequest(13,"http://203.0.113.10:9010/more/getNotifies",null);
	}
	
	/**
	 * Errors for this request arrive with code 53, which the error callbacks use to roll back the
	 * page counter. The page size sent is 8.
	 */
	private void getToeflUploads(int type,int userId,int pageId) {
		NetworkDataAccessApi mNetworkDataAccessApi=new NetworkDataAccessApi(getActivity());
		mNetworkDataAccessApi.setDataResponseListner(this);
		mNetworkDataAccessApi.sendRequest(53,"http://203.0.113.10:9010/Toefl/getToeflAnswer?type="+type+"&myId="+userId+"&pageId="+pageId+"&pageSize=8",null);
	}
	
	/**
	 * The reply is handled as a LearnedToeflIdResponse and stored as a hyphen-joined string;
	 * errors carry code 63 and only end the refresh.
	 */
	public void getLearnedToeflIds() {
		int userId=UserInfo.getIns().Id;
		NetworkDataAccessApi mNetworkDataAccessApi=new NetworkDataAccessApi(getActivity());
		mNetworkDataAccessApi.setDataResponseListner(this);
		mNetworkDataAccessApi.sendRequest(63,"http://203.0.113.10:9010/Toefl/getLearnedToeflIds?userId="+userId,null);
	}
	
	
	/**
	 * Message 200 renders a home page reply; 500 shows the no-data view.
	 */
	Handler HomePageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				setAllListener();
				try {
					// A reply is rendered only with at least six hot and six recommended
					// questions. The advert code below also indexes adverts 0 to 2, and any
					// exception there drops the reply.
					if (mComplexResponse!=null&&mComplexResponse.HotToefls!=null&&mComplexResponse.HotToefls.size()>=6&&mComplexResponse.RecommededToefls!=null&&mComplexResponse.RecommededToefls.size()>=6) {
						if (mComplexResponse != null&&mComplexResponse.HotToefls!=null) {
							hotToefl2x2.loadData(mComplexResponse.HotToefls);
						}
						if (mComplexResponse != null&& mComplexResponse.HotToefls != null) {
							recommendToefl2x2.loadData(mComplexResponse.RecommededToefls);
						}
						practisers.loadPractiseUsers(mComplexResponse.getExcellences());
						commenters.loadCommenters(mComplexResponse.getCommenters());
						posters.loadPosters(mComplexResponse.getActivePosters());
						
						toeflCategoryItem1.setIconTips("ToeflForcastNums", mComplexResponse.forcastNums);
						toeflCategoryItem2.setIconTips("Part1Nums", mComplexResponse.Part1Nums);
						toeflCategoryItem3.setIconTips("Part2Nums", mComplexResponse.Part2Nums);
						toeflCategoryItem4.setIconTips("Part3Nums", mComplexResponse.Part3Nums);
						
						// Each local file name runs from the last slash up to, but not including,
						// the last dot: "a/b/pic.jpg" gives "/pic", saved as the forecast folder
						// plus a separator, "/pic" and ".png".
						String imagepath1=mComplexResponse.getAdverts().get(0).ImageUrl.substring(mComplexResponse.getAdverts().get(0).ImageUrl.lastIndexOf("/"),mComplexResponse.getAdverts().get(0).ImageUrl.lastIndexOf("."));
						String imagepath2=mComplexResponse.getAdverts().get(1).ImageUrl.substring(mComplexResponse.getAdverts().get(1).ImageUrl.lastIndexOf("/"),mComplexResponse.getAdverts().get(1).ImageUrl.lastIndexOf("."));
						String imagepath3=mComplexResponse.getAdverts().get(2).ImageUrl.substring(mComplexResponse.getAdverts().get(2).ImageUrl.lastIndexOf("/"),mComplexResponse.getAdverts().get(2).ImageUrl.lastIndexOf("."));
						ImageDownLoader.getImageDownLoader().init(getActivity(),mComplexResponse.getAdverts().get(0).ImageUrl, FileUtil.LOCAL_FORECAST_PATH+File.separator+imagepath1+".png", advert1, 4);
						ImageDownLoader.getImageDownLoader().init(getActivity(),mComplexResponse.getAdverts().get(1).ImageUrl, FileUtil.LOCAL_FORECAST_PATH+File.separator+imagepath2+".png", advert2, 4);
						ImageDownLoader.getImageDownLoader().init(getActivity(),mComplexResponse.getAdverts().get(2).ImageUrl, FileUtil.LOCAL_FORECAST_PATH+File.separator+imagepath3+".png", advert3, 4);
								
						mMyLoading.closeLoading();
						mPullScrollView.setVisibility(View.VISIBLE);
						// Notices, teacher replies and the first newest page are requested only
						// after a successful render, so each of them can rely on the views being
						// filled.
						getNotifies();
						getTeacherReply();
						if(mPullScrollView!=null){
							mPullScrollView.onRefreshComplete();
						}
						// Starts the answer list afresh at page 1 of the newest type, without
						// touching toeflUploadType or the page counters.
						ToeflUploads=null;
						isLoadMore=false;
						getToeflUploads(1, UserInfo.getIns().Id, 1);
					}else{
						// Too few questions drops the cached copy, and the return skips the
						// closeLoading call at the end of the method.
						myACache.remove("mComplexResponse");
						return;						
					}
				} catch (Exception e) {
					// Any failure while rendering clears both cache and memory, so
					// loadHomePageData falls through to a network request.
					myACache.remove("mComplexResponse");
					mComplexResponse=null;
					loadHomePageData();
				}
				break;
			// No code in this class posts 500.
			case 500:
				mMyLoading.noData();
				break;
			default:
				break;
			}
			// Runs after both 200 branches that do not return, and after 500.
			mMyLoading.closeLoading();
		}
	};
	
	/**
	 * Built with the thread constructing the fragment, so page changes from the worker thread are
	 * carried out on that thread rather than on the worker.
	 */
	Handler AdvertHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			forcastViewPaper.setCurrentItem(msg.what);
		}
	};
	
	
	/**
	 * A retry always goes to the network, never to the cache.
	 */
	@Override
	public void OnRetryGetData() {
		mMyLoading.showLoading();
		loadNetHomePageData();
	}

	@Override
	public void getNewest() {
		// Clearing the list and isLoadMore makes the reply replace the current list. The request
		// starts again at page 1 of this type.
		ToeflUploads=null;
		isLoadMore=false;
		newpageId=1;
		getToeflUploads(1, UserInfo.getIns().Id,newpageId);
		// The type is stored so later load-more taps advance the newest counter.
		toeflUploadType=1;
		MobclickAgent.onEvent(getActivity(), "home_record_newest");
	}

	/**
	 * Same reset as getNewest, for the hottest list (type 2) and its counter.
	 */
	@Override
	public void getHotest() {
		ToeflUploads=null;
		isLoadMore=false;
		hotpageId=1;
		getToeflUploads(2, UserInfo.getIns().Id,hotpageId);
		toeflUploadType=2;
		MobclickAgent.onEvent(getActivity(), "home_record_hotest");
	}

	/**
	 * Same reset as getNewest, for the attention list (type 3) and its counter.
	 */
	@Override
	public void getAttention() {
		ToeflUploads=null;
		isLoadMore=false;
		attationpageId=1;
		getToeflUploads(3, UserInfo.getIns().Id, attationpageId);
		toeflUploadType=3;
		MobclickAgent.onEvent(getActivity(), "home_record_myattetion");
	}
	
	/**
	 * Written on the main thread in onStart and onPause, read by AdvertThread's loop.
	 */
	private boolean isAutoScroll=true;
	/**
	 * Volatile so a thread sees a newly assigned instance and ends its own loop.
	 */
	private volatile AdvertThread mAdvertThread;
	
	/**
	 * Advances the carousel every 3000 ms until isAutoScroll is false or a newer thread takes its
	 * place. An interrupted sleep still advances once more.
	 */
	public class AdvertThread extends Thread{
		/**
		 * Example with three adverts: count goes 1, 2, 3, 4, so pages 1, 2, 0, 1 are shown; the
		 * first move comes three seconds after start.
		 */
		public void run() {
			super.run();
			int count=0;
			while (isAutoScroll && mAdvertThread == this) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				count++;
				// The message code carries the target page, which AdvertHandler passes to
				// setCurrentItem.
				AdvertHandler.sendEmptyMessage(count%advertViews.size());
			}
		};
	}
	
	/**
	 * Serves the two question grids from mPageViews. Views are reused by identity, so each page
	 * object is the view itself.
	 */
	class MyPagerAdapter extends PagerAdapter{  
		@Override  
		public int getCount() {  
			return mPageViews.size();  
		}  
		
		@Override
		public boolean isViewFromObject(View view, Object object) {  
			// Works only because instantiateItem returns the view itself as the key.
			return view==object;  
		}   
		
		@Override
		public int getItemPosition(Object object) {  
			return super.getItemPosition(object);  
		}  
		
		/**
		 * The view removed is the list entry at that position, so the list must not be reordered
		 * while the pager is showing it.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {  
			((ViewPager)container).removeView(mPageViews.get(position));  
		}  
		
		/**
		 * Adds the prebuilt page instead of inflating, so the same view returns each time the page
		 * is shown.
		 */
		@Override  
		public Object instantiateItem(View container, int position) {  
			((ViewPager)container).addView(mPageViews.get(position));  
			return mPageViews.get(position);  
		} 
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {  
		}  
		
		/**
		 * Returning null means no pager state is saved or restored.
		 */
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
	
	/**
	 * Same scheme as MyPagerAdapter, over the three user ranking pages.
	 */
	class MyPagerAdapter1 extends PagerAdapter{  
		@Override  
		public int getCount() {  
			return UserPageViews.size();  
		}  
		
		@Override
		public boolean isViewFromObject(View view, Object object) {  
			return view==object;  
		}   
		
		@Override
		public int getItemPosition(Object object) {  
			return super.getItemPosition(object);  
		}  
		
		@Override
		public void destroyItem(View container, int position, Object object) {  
			((ViewPager)container).removeView(UserPageViews.get(position));  
		}  
		
		@Override  
		public Object instantiateItem(View container, int position) {  
			((ViewPager)container).addView(UserPageViews.get(position));  
			return UserPageViews.get(position);  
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
	
	/**
	 * Same scheme over the three advert pages, which both swipes and AdvertThread move through.
	 */
	class MyPagerAdapter2 extends PagerAdapter{  
		@Override  
		public int getCount() {  
			return advertViews.size();  
		}  
		
		@Override
		public boolean isViewFromObject(View view, Object object) {  
			return view==object;  
		}   
		
		@Override
		public int getItemPosition(Object object) {  
			return super.getItemPosition(object);  
		}  
		
		@Override
		public void destroyItem(View container, int position, Object object) {  
			((ViewPager)container).removeView(advertViews.get(position));  
		}  
		
		@Override  
		public Object instantiateItem(View container, int position) {  
			((ViewPager)container).addView(advertViews.get(position));  
			return advertViews.get(position);  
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
	
}
