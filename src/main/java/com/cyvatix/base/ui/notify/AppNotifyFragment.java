/*
 * Shows a paged list of messages in an XListView backed by the shared notifies list. The inflated
 * view is kept in a field and reused across view re-creation, and loadData requests the first page
 * only while the list is empty. MyHttpRequestApi reports results through the HttpRequestListener
 * callbacks: a success appends the page to notifies, and any failure posts code 300. The handler
 * then refreshes the adapter and the list footer. Pull-down and retry reset to page 1 and clear
 * the list, while pull-up asks for the next page.
 */
package com.cyvatix.base.ui.notify;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatix.base.R;
import com.sydanex.project.ui.adapter.NotifyAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.interfaces.HttpRequestListener;
import com.sydanex.project.ui.customView.MyLoading.OnMyLoadingListener;
import com.cyvatix.base.interfaces.TopbarListener;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.NotifyResponse;
import com.sydanex.project.json.response.NotifyModel;
import com.cyvatix.base.ui.BaseFragment;
import com.cyvatix.base.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AppNotifyFragment extends BaseFragment implements XListView.OnXListViewListener, View.OnClickListener, TopbarListener, OnMyLoadingListener, HttpRequestListener {
	private View view;
	private MyHttpRequestApi myHttpRequestApi;
	private XListView listView;
	private List<NotifyModel> notifies = new ArrayList<NotifyModel>();
	private NotifyAdapter mNotifyAdapter;
	/**
	 * Page counter sent with every request: it starts at 1, OnPullUp increments it, and OnPullDown
	 * and OnReTry reset it.
	 */
	private int pageId = 1;
	/**
	 * Created with no Looper argument, so it handles messages on the thread that constructs the
	 * fragment, where the adapter and footer are updated.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mNotifyAdapter.notifyDataSetChanged();
				// The footer is chosen from the total item count: with 16 items, 16 % 8 is 0, so
				// loadSuccess runs; with 13 items, 13 % 8 is 5, so loadSuccessHide runs.
				if (notifies.size() % 8 != 0) {
					listView.loadSuccessHide();
				} else {
					listView.loadSuccess();
				}
				break;
			// A network or server failure shows the retry footer.
			case 300:
				listView.loadNetError();
				break;
			}
		};

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and listener setup run only once, and later calls return the same view.
		if (view == null) {
			view = inflater.inflate(R.layout.user_notify_listview, null);
			listView = (XListView) view.findViewById(R.id.user_notify_xlistview);
			listView.setOnXListViewListener(this);
			myHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();
			myHttpRequestApi.setHttpRequestListener(this);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		loadData();
	}

	@Override
	public void sendRequestSuccess(Object object) {
		Log.e("====================================================", "sendRequestSuccess");
		if (object instanceof NotifyResponse) {
			NotifyResponse temp = (NotifyResponse) object;
			// Items are appended without checking for duplicates, so a page loaded twice shows
			// twice.
			notifies.addAll(temp.MessageList);
			handler.sendEmptyMessage(200);
		}

	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		Log.e("====================================================", "sendRequestFail_NET");
		handler.sendEmptyMessage(300);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		Log.e("====================================================", "sendRequestFail_SERVER");
		handler.sendEmptyMessage(300);
	}

	@Override
	public void OnPullDown() {
		pageId = 1;
		notifies.clear();
		// The list is cleared immediately and the adapter is notified of it.
		mNotifyAdapter.notifyDataSetChanged();
		ClientApi.getMessageList(myHttpRequestApi, pageId, 2);
	}

	@Override
	public void OnPullUp() {
		pageId++;
		ClientApi.getMessageList(myHttpRequestApi, pageId, 2);
	}

	@Override
	public void OnReTry() {
		pageId = 1;
		// Like OnPullDown, this clears notifies, so page 1 replaces what is already there.
		notifies.clear();
		mNotifyAdapter.notifyDataSetChanged();
		ClientApi.getMessageList(myHttpRequestApi, pageId, 2);
	}

	// 加载数据
	private void loadData() {
		if (notifies.size() == 0) {
			// The adapter wraps the same notifies list, so later addAll and clear calls appear
			// once notifyDataSetChanged runs.
			mNotifyAdapter = new NotifyAdapter(getActivity(), notifies);
			listView.setXAdapter(mNotifyAdapter);
			ClientApi.getMessageList(myHttpRequestApi, pageId, 2);
		}
	}

	/**
	 * The kept view is detached from its old container here, because Android will not add a view
	 * that still has a parent when onCreateView returns it again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void sendRequesting(int urlId) {

	}

	@Override
	public void sendRequestFail_SERVER(ErrorResponse object) {

	}

	@Override
	public void OnRetryGetData() {

	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onRightClick(View v) {

	}

	@Override
	public void onCenterClick(View v) {

	}

}
