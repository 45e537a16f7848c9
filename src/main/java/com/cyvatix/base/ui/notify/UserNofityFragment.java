package com.cyvatix.base.ui.notify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.cyvatix.base.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Same paging as AppNotifyFragment, but with type 1, a no-data state, and a broadcast of unread
 * counts.
 */
public class UserNofityFragment extends Fragment implements XListView.OnXListViewListener, View.OnClickListener, TopbarListener, OnMyLoadingListener, HttpRequestListener {
	private View view;
	private MyHttpRequestApi myHttpRequestApi;
	private XListView listView;
	private List<NotifyModel> notifies = new ArrayList<NotifyModel>();
	private NotifyAdapter mNotifyAdapter;
	private int pageId = 1;
	/**
	 * Receivers must register for this action to get the counts sent by NotifyTips.
	 */
	private final String ACTION_NAME_SHOWTIPS = "SHOW_TIPS";
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mNotifyAdapter.notifyDataSetChanged();
				// Checked before the page-size rule, because 0 % 8 == 0 would otherwise report
				// more pages.
				if (notifies.size() == 0) {
					listView.loadNoData();
				} else {
					if (notifies.size() % 8 != 0) {
						// With 8 per page, a count that is not a multiple of 8 means the last page
						// was short. For example, 13 items hides loading, while 16 keeps it.
						listView.loadSuccessHide();
					} else {
						listView.loadSuccess();
					}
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
		if (object instanceof NotifyResponse) {
			NotifyResponse temp = (NotifyResponse) object;
			notifies.addAll(temp.MessageList);
			handler.sendEmptyMessage(200);
			// Broadcast only when both counts are non-negative. For example, 3 and 0 is sent,
			// while -1 in either count is not.
			if (temp != null && temp.NewMsgNum >= 0 && temp.NewNotifyNum >= 0) {
				NotifyTips(temp.NewMsgNum, temp.NewNotifyNum);
			}
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		handler.sendEmptyMessage(300);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		handler.sendEmptyMessage(300);
	}

	@Override
	public void OnPullDown() {
		pageId = 1;
		notifies.removeAll(notifies);
		notifies.clear();
		mNotifyAdapter.notifyDataSetChanged();
		ClientApi.getMessageList(myHttpRequestApi, pageId, 1);
	}

	@Override
	public void OnPullUp() {
		pageId++;
		ClientApi.getMessageList(myHttpRequestApi, pageId, 1);
	}

	@Override
	public void OnReTry() {
		pageId = 1;
		notifies.clear();
		mNotifyAdapter.notifyDataSetChanged();
		ClientApi.getMessageList(myHttpRequestApi, pageId, 1);
	}

	// 加载数据
	private void loadData() {
		// The adapter wraps this same list, so addAll followed by notifyDataSetChanged updates it
		// in place.
		if (notifies.size() == 0) {
			mNotifyAdapter = new NotifyAdapter(getActivity(), notifies);
			listView.setXAdapter(mNotifyAdapter);
			ClientApi.getMessageList(myHttpRequestApi, pageId, 1);
		}
	}

	@Override
	public void onDestroyView() {
		// The cached view is detached so it can be returned again by the next onCreateView.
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

	@Override
	public void OnLeftClick_Back() {

	}

	/**
	 * 刷新消息和通知提示
	 *
	 * @param tips1
	 * @param tips2
	 */
	public void NotifyTips(int tips1, int tips2) {
		// tips1 carries NewMsgNum and tips2 carries NewNotifyNum, as passed from
		// sendRequestSuccess.
		Intent mIntent = new Intent(ACTION_NAME_SHOWTIPS);
		mIntent.putExtra("tips1", tips1);
		mIntent.putExtra("tips2", tips2);
		getActivity().sendBroadcast(mIntent);
	}

}
