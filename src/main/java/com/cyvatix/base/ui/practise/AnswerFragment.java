/*
 * Shows a paged list of answers for one type, driven by XListPaging. The arguments set by the
 * two-argument constructor are read in onCreateView. OnFillData attaches the adapter and loads
 * only while the list is empty. Pull-down and retry reset paging and set xiala, so the next
 * success clears the old answers before paging.loaded receives the new page; pull-up advances a
 * page unless the list is short. Each fragment has its own request instance, so the two instances
 * in the pager each get their own responses.
 */
package com.cyvatix.base.ui.practise;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.cyvatix.base.widget.XListPaging;
import com.cyvatix.base.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩回答列表: type 1 最新, 2 推荐. isShort 为 true 时(练习首页)只取第一页的几条, 不再翻页;
 * 否则每页 8 条, 上拉翻页, 下拉刷新.
 */
@SuppressLint("ValidFragment")
public class AnswerFragment extends BaseFragment implements XListView.OnXListViewListener {

	/**
	 * The number of answers asked for per request in short mode; full mode asks for PAGE_SIZE, 8.
	 */
	private final int SHORT_SIZE = 3;
	private final int PAGE_SIZE = 8;

	private boolean isShort;
	private int type;
	private View view;
	private XListView listView;
	private XListPaging<AnswerModel> paging;
	/**
	 * Set by pull-down or retry and cleared by the next answer response, which empties answers
	 * first.
	 */
	private boolean xiala = false;
	private UserToeflAnswerAdapter mAnswerAdapter;
	private MyHttpRequestApi mMyHttpRequestApi;
	/**
	 * The adapter and paging both hold this same list, so it is cleared in place and never
	 * reassigned.
	 */
	private List<AnswerModel> answers = new ArrayList<AnswerModel>();

	/** 系统重建时用: isShort 和 type 从另一个构造设的 arguments 取回 */
	public AnswerFragment() {
	}

	/**
	 * Storing the values in the arguments Bundle keeps them across recreation, when the system
	 * uses the empty constructor.
	 */
	public AnswerFragment(boolean isShort, int type) {
		Bundle args = new Bundle();
		args.putBoolean("isShort", isShort);
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			isShort = getArguments().getBoolean("isShort");
			type = getArguments().getInt("type");
			view = inflater.inflate(R.layout.home_answer_new, null);
			listView = (XListView) view.findViewById(R.id.toefl_answer_listview);
			listView.setOnXListViewListener(this);
			// 短列表只有一页: 不满也不再加载
			paging = new XListPaging<AnswerModel>(listView, answers, isShort ? 0 : PAGE_SIZE);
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
			// 下拉刷新或重试时第一页替换旧的回答
			if (xiala) {
				answers.clear();
				xiala = false;
			}
			paging.loaded(temp.Answers);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		// A network failure goes to paging's net-error state and a server failure to its no-data
		// state.
		paging.netError();
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		paging.noData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	@Override
	public void OnPullDown() {
		// The page is reset before loadData, because loadData reads paging.pageId.
		paging.firstPage();
		xiala = true;
		loadData();
	}

	@Override
	public void OnPullUp() {
		// A short list never asks for a second page.
		if (isShort) {
			return;
		}
		paging.nextPage();
		loadData();
	}

	@Override
	public void OnReTry() {
		paging.firstPage();
		xiala = true;
		loadData();
	}

	private void loadData() {
		// Short mode sends the current pageId with a count of 3; full mode sends it with 8.
		ClientApi.getWonderfulAnswers(mMyHttpRequestApi, type, paging.pageId, isShort ? SHORT_SIZE : PAGE_SIZE);
	}
}
