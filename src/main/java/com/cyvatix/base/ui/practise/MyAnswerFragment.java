/*
 * Shows a paged list of answers, loaded from the server 8 at a time and played through
 * UserToeflAnswerAdapter. With a userId extra above 0 it requests that user's answers; otherwise
 * it requests the answers for a tag and forcastId. The fragment has its own request API instance,
 * so responses come back to it and not to the shared listener. Pull-down and retry reset to page 1
 * and set xiala so that the next response replaces the list. Pull-up moves to the next page, and
 * an empty or failed page rolls pageId back. handler turns each outcome into an adapter refresh
 * and a footer state.
 */
package com.cyvatix.base.ui.practise;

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
import com.cyvatix.base.response.BaseAnswerResponse;
import com.cyvatix.base.response.model.AnswerModel;
import com.cyvatix.base.ui.BaseFragment;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.cyvatix.base.widget.PlayerView;
import com.cyvatix.base.widget.XListView;
import com.cyvatix.base.widget.XListView.OnXListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户对题目的回答
 */
public class MyAnswerFragment extends BaseFragment implements OnXListViewListener {
	public static final int RENQI = 1;
	public static final int RECOMMEND = 2;
	public static final int UPLOAD = 3;
	public static final int LOCAL = 4;
	/**
	 * Inflated once and kept for later onCreateView calls.
	 */
	private View view;
	private XListView listView;
	private int pageId = 1;
	private String tag;
	private int forcastId;
	private int userId;
	private int style;
	/**
	 * Set by a pull-up and cleared by a pull-down or retry; it tells the handler whether an empty
	 * or failed page should undo the page step.
	 */
	private boolean isPullUp = false;
	private UserToeflAnswerAdapter mToeflAnswerAdapter;
	
	private MyHttpRequestApi mMyHttpRequestApi;
	private List<AnswerModel> answers=new ArrayList<AnswerModel>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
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
	public void onStart() {
		super.onStart();
		tag = getActivity().getIntent().getStringExtra("tag") == null ? "" : getActivity().getIntent().getStringExtra("tag");
		forcastId = getActivity().getIntent().getIntExtra("forcastId", 0);
		// 个人页的 MORE (MyAnswerFragmentActivity): that user's answers, style 0 uploaded, 1 local
		userId = getActivity().getIntent().getIntExtra("userId", 0);
		style = getActivity().getIntent().getIntExtra("style", 0);
		// Only an empty list builds the adapter and loads page 1, so coming back to a fragment
		// that already has answers keeps them without a new request.
		if (answers.size() <= 0) {
			mToeflAnswerAdapter = new UserToeflAnswerAdapter(getActivity(),answers);
			listView.setXAdapter(mToeflAnswerAdapter);
			loadData();
		}
	}

	@Override
	public void sendRequesting(int urlId) {
		
	};
	
	/**
	 * True when the next answer response must replace the list instead of being appended to it.
	 */
	private boolean xiala=false;
	@Override
	public void sendRequestSuccess(Object response) {
		super.sendRequestSuccess(response);
		logger.e("yyyuuuuuuuuuuuuuuuuuu");
		if (response instanceof BaseAnswerResponse) {
			logger.e("yyeeeeeeeeeeeeeeeeeee");
			BaseAnswerResponse answer=(BaseAnswerResponse)response;
			if(xiala){
				if(answers.size()>0){
					answers.removeAll(answers);
					answers.clear();
				}
				xiala=false;
			}
			if(answer.Answers.size()>0){
				answers.addAll(answer.Answers);
				logger.e("yyycccccccccccccccccccc");
				handler.sendEmptyMessage(200);
			}else{
				handler.sendEmptyMessage(300);
			}
		} 
	}
	
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mToeflAnswerAdapter.notifyDataSetChanged();
				// A total that divides by 8, e.g. 16, shows loadSuccess; any other total, e.g. 13,
				// hides the footer with loadSuccessHide.
				if(answers.size()%8!=0){
				    listView.loadSuccessHide();
				}else{
					listView.loadSuccess();
				}
				break;
			case 300:
				if(isPullUp){
					pageId--;
				}
				// A pull-down may have cleared the answers before this empty page came.
				mToeflAnswerAdapter.notifyDataSetChanged();
				listView.loadNoData();
				break;
			case 500:
			case 400:
				// A network or server failure on a pull-up rolls pageId back, so the same page is
				// requested again.
				if(isPullUp){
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
	public void sendRequestFail_NET(int urlId) {
		handler.sendEmptyMessage(400);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		handler.sendEmptyMessage(500);
	}

	@Override
	public void onDestroyView() {
		// Detaching the cached view lets the next onCreateView return it again, because Android
		// rejects adding a view that still has a parent.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	@Override
	public void OnPullDown() {
		pageId = 1;
		xiala=true;
		isPullUp = false;
		loadData();
	}

	@Override
	public void OnPullUp() {
		// The page number goes up before the request, and the handler sets it back if the page
		// comes back empty or fails.
		pageId++;
		loadData();
		isPullUp = true;
	}

	@Override
	public void OnReTry() {
		// Retry always restarts from page 1, which replaces the answers as after a pull-down.
		pageId = 1;
		xiala=true;
		isPullUp = false;
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		// Stops any playing audio and resets the header player when the fragment leaves the
		// foreground.
		MyMediaPlayer.getInstance().resetMediaPlayer();
		PlayerView.resetPlayer_Header();
	}
	
	private void loadData(){
		// The intent style 0 or 1 is sent as 1 or 2, with the same 8 that the handler tests the
		// list size against.
		if (userId > 0)
			ClientApi.getMyAnswers(mMyHttpRequestApi, userId, pageId, 8, style + 1);
		else
			ClientApi.getMyQuesByTag(mMyHttpRequestApi, tag, forcastId, pageId);
	}

}
