package com.cyvatix.base.ui.practise;

import android.os.Handler;
import android.os.Message;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.UserToeflAnswerAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.AnswerResponse;
import com.cyvatix.base.response.model.AnswerModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.widget.XListView;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 一道题的全部精彩回答 (题目详情里的 MORE): Intent 的 "subjectId", 每页 8 条, 上拉翻页.
 */
public class WonderfulAnswerActivity extends BaseFragmentActivity implements XListView.OnXListViewListener {

	private XListView listView;
	private int subjectId;
	private int pageId = 1;
	private boolean isPullUp = false;
	private UserToeflAnswerAdapter mAnswerAdapter;
	private List<AnswerModel> answers = new ArrayList<AnswerModel>();

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.topbar_xlistview);
		baseTopBar = (MyTopBar) findViewById(R.id.topbar_xlistview_topbar);
		listView = (XListView) findViewById(R.id.topbar_xlistview_list);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("精彩回答");
		listView.setOnXListViewListener(this);
		mAnswerAdapter = new UserToeflAnswerAdapter(this, answers);
		listView.setXAdapter(mAnswerAdapter);
	}

	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		subjectId = getIntent().getIntExtra("subjectId", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 共用的请求实例在 super.onResume 里才换成本界面的监听
		if (answers.size() <= 0) {
			loadData();
		}
	}

	@Override
	public void sendRequestSuccess(Object response) {
		super.sendRequestSuccess(response);
		if (response instanceof AnswerResponse) {
			AnswerResponse temp = (AnswerResponse) response;
			if (temp.Answers != null && temp.Answers.size() > 0) {
				answers.addAll(temp.Answers);
				handler.sendEmptyMessage(200);
			} else {
				handler.sendEmptyMessage(300);
			}
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		handler.sendEmptyMessage(400);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		handler.sendEmptyMessage(300);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mAnswerAdapter.notifyDataSetChanged();
				if (answers.size() % 8 != 0) {
					listView.loadSuccessHide();
				} else {
					listView.loadSuccess();
				}
				break;
			case 300:
				if (isPullUp) {
					pageId--;
				}
				listView.loadNoData();
				break;
			case 400:
				if (isPullUp) {
					pageId--;
				}
				listView.loadNetError();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void OnPullDown() {
		pageId = 1;
		isPullUp = false;
		answers.clear();
		loadData();
	}

	@Override
	public void OnPullUp() {
		pageId++;
		isPullUp = true;
		loadData();
	}

	@Override
	public void OnReTry() {
		pageId = 1;
		isPullUp = false;
		loadData();
	}

	private void loadData() {
		ClientApi.getAnswers(MyHttpRequestApi.getMyHttpRequestApi(), subjectId, pageId);
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
