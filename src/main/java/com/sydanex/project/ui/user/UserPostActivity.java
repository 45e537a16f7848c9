/*
 * Shows the logged-in user's own forum posts in a pull-to-refresh list, fetched page by page from
 * the forum server. onStart requests the first page when a user id is set and nothing is loaded
 * yet, and pulling up advances pageId and requests the next page. The network API reports back
 * through the ReceiveData callbacks, which replace or append to the shared posts list depending on
 * loadStyle and pass list rebuilding to handlerData as message 200. After a pull-up, the failure
 * callbacks step pageId back so the same page is asked for again, while pulling down only ends the
 * refresh animation and reloads nothing.
 */
package com.sydanex.project.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;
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
import com.sydanex.project.ui.zoom.WritePostActivity;
import com.sydanex.project.utils.MyPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的帖子列表页面
 */
public class UserPostActivity extends BaseActivity implements NetworkDataAccessApi.NetworkDataAccessListner,MyTopBar.OnMyTopBarListener{

    /**
     * The pattern gives month-day and 24-hour time, so 14:05 on 3 March shows as "03-03 14:05"; it
     * is used only for the pull list's last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final int NORMAL_LOAD = 1;//正常加载
    private static final int UP_LOAD = 2;//上拉加载
    private static final int DOWN_LOAD = 2;//下拉加载
    /**
     * Tells the callbacks whether a result replaces the list (NORMAL_LOAD) or is appended to it
     * (UP_LOAD), and whether the full-screen loading view is involved.
     */
    private int loadStyle ;
    /**
     * 1-based page number sent as pageId; it goes up before each pull-up request and back down
     * when that request fails, so it points at the last page actually received.
     */
    private  int pageId = 1 ;//当前页面
    private MyLoading mMyLoading;//加载控件
    private NetworkDataAccessApi mNetworkDataAccessApi;

    private ListView postListView;
    private PullToRefreshListView mPullListView;

    private PostListAdapter mPostListAdapter ;
    private int userId ;

    private int pageSize = 8 ; //每页大小
    /**
     * Style 1 is the only style loadPostData turns into a request.
     */
    private int postStyle =  1;
    /**
     * Stays null until the first non-empty response, and the null and size checks in onStart and
     * ReceiveDataComplete rely on that.
     */
    private List<PostModel> posts = null ;
    private MyTopBar mMyTopBar;
    private View mView;
    /**
     * A Handler built without a Looper argument binds to the thread creating the activity, the
     * main thread. Message 200 wraps posts in a fresh adapter and attaches it, closing the loading
     * view only for a normal load.
     */
    Handler handlerData = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    mPostListAdapter = new PostListAdapter(MyApplication.mApplicationContext,posts);
                    postListView.setAdapter(mPostListAdapter);
                    if(loadStyle == NORMAL_LOAD){
                        mMyLoading.closeLoading();
                    }
                    break;
                default:break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.userpost_listview);
        mPullListView = (PullToRefreshListView)findViewById(R.id.userpostList);
        // Together these let pulling or scrolling to the list's end fire onPullUpToRefresh, the
        // only path that fetches later pages.
        mPullListView.setPullLoadEnabled(true);
        mPullListView.setScrollLoadEnabled(true);

        mMyTopBar = (MyTopBar)findViewById(R.id.userpost_topbar);
        mMyTopBar.setCenterTitle("我的帖子");
        mMyTopBar.setLeftVisibility(true);
        mMyTopBar.setLeftText("返回");
        mMyTopBar.setOnMyTopBarListener(this);

        mMyLoading = (MyLoading)findViewById(R.id.userpost_loading);
        postListView = mPullListView.getRefreshableView();
        mNetworkDataAccessApi = new NetworkDataAccessApi(this);
        mNetworkDataAccessApi.setDataResponseListner(this);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down fetches nothing; it only ends both refresh indicators so the header
                // springs back.
                if (mPullListView != null) {
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                }

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // loadStyle must be set before the request so the callbacks append and roll back
                // pageId. The argument NORMAL_LOAD has value 1, which loadPostData reads as the
                // request style, not as loadStyle.
                loadStyle = UP_LOAD;
                pageId++;
                loadPostData(NORMAL_LOAD);
            }
        });
        // The label is set once at creation and is not updated after later loads.
        setLastUpdateTime();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Resetting to NORMAL_LOAD (1) makes a first load show the full-screen loading view.
        loadStyle = 1;
        userId = UserInfo.getIns().Id;
        // Fetches only when a user id is set (non-zero) and the list is empty, so coming back to
        // this screen neither reloads nor duplicates pages already shown.
        if(userId!=0&&(posts==null||posts.size()<1)){
            loadPostData(postStyle);
        }
    }

    @Override
    protected void setAllListener() {
        super.setAllListener();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared MyPlayer when the activity is destroyed.
        MyPlayer.stop();
    }
    @Override
    public void ReceiveDataComplete(Object object) {
        if(object instanceof PostResponse){
            PostResponse p = (PostResponse)object;
            if(p.getPosts()!=null&&p.getPosts().size()>0){
                // Appending uses the posts list and adapter set up by an earlier first-page load,
                // or starts the list when no earlier load has filled it.
                if(loadStyle == UP_LOAD){
                    if (posts == null) {
                        // A pull-up with no earlier list adopts the page and lets message 200
                        // build the adapter. Because the handler runs later, mPostListAdapter can
                        // still be null below, and the notify is then skipped.
                        posts = p.getPosts();
                        mMyLoading.closeLoading();
                        handlerData.sendEmptyMessage(200);
                    } else {
                        // Appending into the same list the adapter holds is why
                        // notifyDataSetChanged below is enough to show the new rows.
                        posts.addAll(p.getPosts());
                    }
                    if (mPullListView != null) {
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                    }
                    if (mPostListAdapter != null) {
                        mPostListAdapter.notifyDataSetChanged();
                    }
                }
                else{
                    // A normal load replaces the list; page 1 with 8 posts leaves posts holding
                    // those 8, which message 200 then wraps.
                    posts = p.getPosts();
                    handlerData.sendEmptyMessage(200);
                }
            }else{
                // An empty page after a pull-up shows "no more posts"; unlike the error callbacks,
                // this branch leaves pageId advanced.
                if(loadStyle==UP_LOAD){
                    MyToast.showToast("没有更多帖子", 1000);
                    if (mPullListView != null) {
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                    }
                }
                if(loadStyle==NORMAL_LOAD){
                    // On a first load with no posts, the loading view switches to its empty state.
                    mMyLoading.noData();
                }
            }
        }
    }
    @Override
    public void ReceiveDataNetError(Object object) {
        // The error view is shown whatever the loadStyle.
        mMyLoading.showLoadingError();
        // Rolls back the page advanced by the pull-up: if the request for page 3 fails, pageId
        // returns to 2, and the next pull-up asks for 3 again.
        if (loadStyle == UP_LOAD)
            pageId--;
        if (mPullListView != null) {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }
    @Override
    public void ReceiveDataServerError(Object object) {
        if (loadStyle == UP_LOAD)
            pageId--;
        mMyLoading.showLoadingError();
        if (mPullListView != null) {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }
    @Override
    public void ReceiveDataOverTime(Object object) {
        if (loadStyle == UP_LOAD)
            pageId--;
        mMyLoading.showLoadingError();
        if (mPullListView != null) {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }
    @Override
    public void ReceiveDataCancelled(Object object) {
        if (loadStyle == UP_LOAD)
            pageId--;
        if (mPullListView != null) {
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }
    @Override
    public void onLeftClick() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
    @Override
    public void onRightClick(View v) {
        // Opens the post-writing screen, sliding in from the right, the mirror of the back
        // animation.
        Intent intent = new Intent(this, WritePostActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
    /**
     * showLoading runs only for a normal load, so the list stays visible during pull-ups. Any
     * style other than 1 sends nothing. Request code 64 tags this call, and the query carries
     * userId, pageId and pageSize, e.g. myId=5&pageId=2&pageSize=8.
     */
    public void loadPostData(int style) {
        if (loadStyle == NORMAL_LOAD)
            mMyLoading.showLoading();
        if (style == 1) {
            mNetworkDataAccessApi.sendRequest(64,
                    "http://203.0.113.10:9010/Forum/getMyPosts?myId=" + userId + "&pageId=" + pageId + "&pageSize="
                    + pageSize, null);
        }
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }
    private String formatDateTime(long time) {
        // A zero time gives an empty label instead of a formatted epoch.
        if (0 == time) return "";
        return mDateFormat.format(new Date(time));
    }
}
