/*
 * Shows a list of a user's followers, or of the users they follow, fetched over the network.
 * onStart reads userId and flag from the launching intent and sets the title to match. If no list
 * is held yet, it shows the loading view and sends the request. The network listener's completion
 * callback stores the list and posts code 200 or 500 to the handler. The handler then either
 * builds the adapter and closes the loading view, or shows the no-data state. The net, server and
 * timeout callbacks all show a loading error.
 */
package com.sydanex.project.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.FollowerResponse;
import com.sydanex.project.json.response.FollowersModel;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.adapter.FollowersAdapter;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.List;

public class FollowerListActivity extends BaseActivity implements NetworkDataAccessApi.NetworkDataAccessListner,MyTopBar.OnMyTopBarListener{


	/**
	 * 用户的id
	 */
	
	private int userId;
	
	/**
	 * 我的粉丝、我的关注标识: 0 粉丝    1 关注
	 */
	private int flag;
	private ListView followerListView;
	private List<FollowersModel> followers;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	private MyTopBar mMyTopBar;
	private MyLoading mMyLoading;
	
	private FollowersAdapter mFollowersAdapter;
	
	/**
	 * Code 200 means a non-empty list is ready. Code 500 means the list was null or empty.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:	
				mFollowersAdapter = new FollowersAdapter(FollowerListActivity.this, followers);
				followerListView.setAdapter(mFollowersAdapter);
				mMyLoading.closeLoading();
				break;
			case 500:
				mMyLoading.noData();
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followerlistview);
		mMyTopBar = (MyTopBar) findViewById(R.id.follower_topbar);
		mMyLoading = (MyLoading) findViewById(R.id.follower_loading);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setOnMyTopBarListener(this);
		followerListView = (ListView) findViewById(R.id.followerlistview);
		// The listener is registered here so it is in place before onStart calls loadData.
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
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
		// 默认从左到右滑动
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		// Missing extras default to 0, which means a user id of 0 and the followers title.
		userId = this.getIntent().getIntExtra("userId", 0);
		flag = this.getIntent().getIntExtra("flag", 0);
		if (flag == 0) {
			mMyTopBar.setCenterTitle("粉丝");
		}else {
			mMyTopBar.setCenterTitle("关注");
		}
		
		// Once a response has set a list, later onStart calls skip the request.
		if (followers ==null) {
			mMyLoading.showLoading();
			loadData();
		}
	}
	
	@Override
	public void ReceiveDataComplete(Object object) {
		// Responses of any other type are ignored.
		if (object instanceof FollowerResponse) {
			FollowerResponse f = (FollowerResponse)object;
			followers = f.getFollowers();
			// A null or empty list leads to the no-data state instead of an adapter.
			if (followers != null && followers.size() > 0) {
				handler.sendEmptyMessage(200);
			}else {
				handler.sendEmptyMessage(500);
			}
		}
	}
	
	
	@Override
	public void ReceiveDataNetError(Object object) {
		mMyLoading.showLoadingError();
	}
	
	@Override
	public void ReceiveDataServerError(Object object) {
		mMyLoading.showLoadingError();
	}
	
	@Override
	public void ReceiveDataOverTime(Object object) {
		mMyLoading.showLoadingError();
	}
	/**
	 * A cancelled request leaves the loading view as it is.
	 */
	@Override
	public void ReceiveDataCancelled(Object object) {
	}
	private void loadData() {
		// Uses request id 27. userId and flag are appended as query parameters, so flag picks
		// followers (0) or followed users (1).
		mNetworkDataAccessApi.sendRequest(27, "http://203.0.113.10:9010/Forum/getFollowers?userId="+userId+"&flag="+flag, null);
	}
	@Override
	public void onLeftClick() {
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	public void onRightClick(View v) {
		
	}
}
