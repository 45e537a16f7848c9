/*
 * Shows a paged list of exams and keeps it in step with server replies. Each load asks
 * ClientApi.getExamList for a page of 8, and the reply comes back through sendRequestSuccess or
 * one of the two failure callbacks. Those callbacks append to examList and post code 200, 300 or
 * 400 to handler, which refreshes the adapter and sets the list footer state. pullStyle records
 * which gesture started the request, so a failed or empty pull-up can roll pageId back. A
 * "refresh" broadcast reloads the list the same way a pull-down does.
 */
package com.cyvatix.base.ui.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.ImitateExamAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.response.BaseExamResponse;
import com.cyvatix.base.response.model.BaseExamModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.sydanex.project.ui.customView.MyTopBar;
import com.cyvatix.base.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ImitateExamSelectActivity extends BaseFragmentActivity implements XListView.OnXListViewListener
{

	private ImitateExamAdapter mImitateExamAdapter;
	private XListView listView;
	
	/**
	 * The adapter built in OnFillData wraps this same list, so changes made here show only after
	 * notifyDataSetChanged.
	 */
	private List<BaseExamModel> examList = new ArrayList<BaseExamModel>();
	
	/**
	 * Page numbers start at 1. OnPullUp increments pageId before it sends the request.
	 */
	private int pageId = 1;
	private int PullUp = 0;
	private int PullDown = 1;
	private int Normal = 3;
	/**
	 * Only PullUp changes how replies are handled: it makes an empty or failed reply undo the page
	 * increment.
	 */
	private int pullStyle = Normal;

	@Override
	public void OnBindingView()
	{
		super
		    .OnBindingView();
		setContentView(R.layout.imitate_exam_select);
		baseTopBar = (MyTopBar) findViewById(R.id.imitate_exam_select_topbar);
		listView = (XListView) findViewById(R.id.imitate_exam_select_list);
		listView.setOnXListViewListener(this);
		registerBoradcastReceiver_Refresh();
	}

	
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("模考");
	}
	
	
	@Override
	protected void OnFillData()
	{
		super
		    .OnFillData();
		// The adapter is created and page 1 requested only while the list is empty, so refilling
		// after data has arrived keeps the current rows.
		if (examList.size() == 0)
		{
			mImitateExamAdapter = new ImitateExamAdapter(ImitateExamSelectActivity.this, examList);
			listView.setXAdapter(mImitateExamAdapter);
			pageId = 1;
			ClientApi.getExamList(pageId, 8);
		}

	}
	
	
	@Override
	public void setAllListener()
	{
		super
		    .setAllListener();
		
	}


	@Override
	public void OnRetryGetData()
	{
		super
		    .OnRetryGetData();
	}
	

	
	
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 200:// 加载数据
					mImitateExamAdapter.notifyDataSetChanged();
					// Each page holds 8 items, so a total that is not a multiple of 8 means the
					// last page was short. For example, 8 + 5 = 13 gives 13 % 8 = 5 and the footer
					// hides; 16 keeps load-more available.
					if (examList.size() % 8 != 0){
						listView.loadSuccessHide();
					}else{
						listView.loadSuccess();
					}
					break;
				case 300:
					// Undoes the increment from OnPullUp, so the next pull-up asks for the same
					// page again.
					if (pullStyle == PullUp){
						pageId = pageId - 1;
					}
					// A pull-down or refresh has cleared the list before this empty reply.
					mImitateExamAdapter.notifyDataSetChanged();
					listView.loadNoData();
					break;
				case 400:
					if (pullStyle == PullUp)
					{
						pageId = pageId - 1;
					}
					listView.loadNetError();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void sendRequestSuccess(Object object)
	{
		super
		    .sendRequestSuccess(object);
		if (object instanceof BaseExamResponse){
			BaseExamResponse temp = (BaseExamResponse)object;
			// A null or empty ExamList counts as no data (code 300), not as a failure.
			if (temp.ExamList != null && temp.ExamList.size() > 0){
				examList.addAll(temp.ExamList);
				// Posting to handler runs the adapter and footer updates on the thread that
				// created the handler.
				handler.sendEmptyMessage(200);		
			}else{
				handler.sendEmptyMessage(300);
			}
		}
		
	}


	@Override
	public void sendRequestFail_NET(int urlId)
	{
		super
		    .sendRequestFail_NET(urlId);
		handler.sendEmptyMessage(400);
	}


	@Override
	public void sendRequestFail_SERVER(int urlId)
	{
		super.sendRequestFail_SERVER(urlId);
		handler.sendEmptyMessage(400);
	}
	
	
	/**
	 * 注册广播接收器
	 */
	private final String ACTION_NAME_REFRESH = "refresh";

	public void registerBoradcastReceiver_Refresh()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_REFRESH); // 参数 为广播名称
		//注册广播     
		this.registerReceiver(broadcastReceiver_Refresh, myIntentFilter);
	}
	private BroadcastReceiver broadcastReceiver_Refresh = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only the "refresh" action set in the filter above triggers a reload.
			if (intent.getAction().equals(ACTION_NAME_REFRESH))
			{
				OnPullDown();
			}
		}
	};
	

	@Override
	public void OnPullDown()
	{
		this.pullStyle = PullDown;
		pageId = 1;
		// The list is cleared before the request, so the page-1 reply replaces the rows instead of
		// adding to them.
		examList.clear();
		ClientApi.getExamList(pageId, 8);
	}


	@Override
	public void OnPullUp()
	{
		this.pullStyle = PullUp;
		pageId = pageId + 1;
		ClientApi.getExamList(pageId, 8);
	}


	@Override
	public void OnReTry()
	{
		this.pullStyle = Normal;
		pageId = 1;
		examList.clear();
		// Notifying right after the clear removes the old rows before the new reply arrives.
		mImitateExamAdapter.notifyDataSetChanged();
		ClientApi.getExamList(pageId, 8);
	}

	@Override
	public void onLeftClick()
	{
		OnLeftClick_Back();
	}


}
