package com.cyvatix.base.ui.practise;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.UserToeflAnswerAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.AnswerResponse;
import com.cyvatix.base.response.model.AnswerModel;
import com.cyvatix.base.ui.BaseFragment;
import com.cyvatix.base.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩回答列表: type 1 最新, 2 推荐. isShort 为 true 时(练习首页)只取第一页的几条, 不再翻页;
 * 否则每页 8 条, 上拉翻页, 下拉刷新.
 */
@SuppressLint("ValidFragment")
public class AnswerFragment extends BaseFragment implements XListView.OnXListViewListener {

	private final int SHORT_SIZE = 3;
	private final int PAGE_SIZE = 8;

	private boolean isShort;
	private int type;
	private View view;
	private XListView listView;
	private int pageId = 1;
	private boolean isPullUp = false;
	private boolean xiala = false;
	private UserToeflAnswerAdapter mAnswerAdapter;
	private MyHttpRequestApi mMyHttpRequestApi;
	private List<AnswerModel> answers = new ArrayList<AnswerModel>();

	public AnswerFragment(boolean isShort, int type) {
		this.isShort = isShort;
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.home_answer_new, null);
			listView = (XListView) view.findViewById(R.id.toefl_answer_listview);
			listView.setOnXListViewListener(this);
			mMyHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();
			mMyHttpRequestApi.setHttpRequestListener(this);
		}
		return view;
	}

	@Override
	protected void OnFillData() {
		super.OnFillData();
		// 只在列表为空时取, 回到本页不重取
		if (answers.size() <= 0) {
			mAnswerAdapter = new UserToeflAnswerAdapter(getActivity(), answers);
			listView.setXAdapter(mAnswerAdapter);
			loadData();
		}
	}

	@Override
	public void sendRequestSuccess(Object response) {
		super.sendRequestSuccess(response);
		if (response instanceof AnswerResponse) {
			AnswerResponse temp = (AnswerResponse) response;
			// 下拉刷新时第一页替换旧的回答
			if (xiala) {
				answers.clear();
				xiala = false;
			}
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
				// 短列表和不满一页都说明没有更多了
				if (isShort || answers.size() % PAGE_SIZE != 0) {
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
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	@Override
	public void OnPullDown() {
		pageId = 1;
		isPullUp = false;
		xiala = true;
		loadData();
	}

	@Override
	public void OnPullUp() {
		if (isShort) {
			return;
		}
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
		ClientApi.getWonderfulAnswers(mMyHttpRequestApi, type, pageId, isShort ? SHORT_SIZE : PAGE_SIZE);
	}
}
