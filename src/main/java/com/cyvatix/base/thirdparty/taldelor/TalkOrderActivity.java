/*
 * Shared base for the live-class mic-order screens. On resume it requests the order list for the
 * "courseId" extra until one reply has arrived. The reply fills a single list that the inner
 * adapter draws as one row per student. Every broadcast named by the subclass goes through one
 * receiver to onAction. Subclasses choose those actions, react to them, and can add row buttons
 * through bindActions and post-load work through onOrdersLoaded.
 */
package com.cyvatix.base.thirdparty.taldelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.response.MicOrderResponse;
import com.cyvatix.base.response.model.MicOrderModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.widget.MyRoundHead;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课堂的麦序(学生和老师两个界面共用): 按 "courseId" 取抢到麦的学生, 一人一行. 与
 * ClassLiveActivity 之间用广播往来, 子类给出要收的广播和每行的操作.
 */
public abstract class TalkOrderActivity extends BaseFragmentActivity {

	protected int courseId;
	protected TextView info;
	protected TextView button;
	private ListView listView;
	/**
	 * This list is filled in place on each load, so the adapter and the subclasses always read the
	 * same list object.
	 */
	protected List<MicOrderModel> orders = new ArrayList<MicOrderModel>();
	protected OrderAdapter mOrderAdapter = new OrderAdapter();
	/**
	 * Set by the first order reply; before that every onResume requests again, and after it only
	 * broadcasts or subclasses call refresh.
	 */
	private boolean loaded = false;

	/** 本界面要收的广播 */
	protected abstract String[] getActions();

	protected abstract void onAction(String action, Intent intent);

	/** 麦序取回之后 */
	protected void onOrdersLoaded() {
	}

	/** 一行的操作, 默认没有 */
	protected void bindActions(View row, MicOrderModel order) {
	}

	/** 学生在语音频道里的名字, 广播里的 userId 都用它 */
	protected String channelName(MicOrderModel order) {
		// The result is the configured prefix followed by the UserId digits, so user 42 becomes
		// the prefix plus "42"; subclasses send this in the "userId" extra.
		return Config_App.TALDELOR_USER_PREFIX + order.UserId;
	}

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.talk_order);
		baseTopBar = (MyTopBar) findViewById(R.id.talk_order_topbar);
		info = (TextView) findViewById(R.id.talk_order_info);
		listView = (ListView) findViewById(R.id.talk_order_list);
		button = (TextView) findViewById(R.id.talk_order_button);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("麦序");
		listView.setAdapter(mOrderAdapter);
	}

	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		// When the extra is missing courseId is 0, and that value is still used in every list
		// request.
		courseId = getIntent().getIntExtra("courseId", 0);
	}

	@Override
	protected void OnInitConfig() {
		super.OnInitConfig();
		IntentFilter myIntentFilter = new IntentFilter();
		// One filter collects every action the subclass names, and the receiver passes each
		// received intent straight to onAction.
		for (String action : getActions()) {
			myIntentFilter.addAction(action);
		}
		registerAppReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!loaded) {
			refresh();
		}
	}

	/**
	 * Asks for the mic order list again; the reply is handled in sendRequestSuccess.
	 */
	protected void refresh() {
		ClientApi.getMicOrderList(courseId);
	}

	@Override
	public void setAllListener() {
		super.setAllListener();
		button.setOnClickListener(this);
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof MicOrderResponse) {
			loaded = true;
			// Clearing before adding makes each reply replace the list, and a null MicOrders
			// leaves it empty.
			orders.clear();
			if (((MicOrderResponse) object).MicOrders != null) {
				orders.addAll(((MicOrderResponse) object).MicOrders);
			}
			mOrderAdapter.notifyDataSetChanged();
			// The subclass hook runs after the adapter is notified, so it sees the new orders.
			onOrdersLoaded();
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onAction(intent.getAction(), intent);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}

	protected class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public MicOrderModel getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and then reused, so bindActions must set every row view
				// it touches for each order.
				convertView = LayoutInflater.from(TalkOrderActivity.this).inflate(R.layout.talk_order_item, null);
			}
			MicOrderModel order = orders.get(position);
			((TextView) convertView.findViewById(R.id.talk_order_item_order)).setText(String.valueOf(order.MicOrder));
			((TextView) convertView.findViewById(R.id.talk_order_item_name)).setText(order.UserName);
			BitmapApi.getBitmapApi().display((MyRoundHead) convertView.findViewById(R.id.talk_order_item_head),
					order.UserAvatar);
			// Called for every row on every redraw, after the order number, name and avatar are
			// set.
			bindActions(convertView, order);
			return convertView;
		}
	}
}
