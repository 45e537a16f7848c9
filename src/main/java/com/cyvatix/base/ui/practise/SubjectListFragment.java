/*
 * Shows a paged list of subjects for the tag and "forcastId" taken from the host activity's
 * intent. Tapping a row returns that row's TagIndex as "currentPage" with RESULT_OK and finishes
 * the activity. Requests go through a MyHttpRequestApi that reports back to this fragment. Results
 * are appended to the shared list, and the handler turns codes 200, 300, 400 and 500 into an
 * adapter refresh or a list footer state. A pull-up advances pageId before requesting and steps it
 * back on no data or failure, and a retry reloads from page 1.
 */
package com.cyvatix.base.ui.practise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.ToeflAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.ToeflsResponse;
import com.cyvatix.base.response.model.BaseSubjectModel;
import com.cyvatix.base.ui.BaseFragment;
import com.cyvatix.base.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SubjectListFragment extends BaseFragment implements XListView.OnXListViewListener {

    /**
     * Cached root view, inflated once and returned again on later onCreateView calls.
     */
    private View view;
    private XListView listView;
    private int forcastId;
    private MyHttpRequestApi mMyHttpRequestApi;
    private int pageId = 1;// 分页页码
    private boolean isPullUp = false;
    private List<BaseSubjectModel> subjects = new ArrayList<BaseSubjectModel>();
    boolean isShort = false;
    private int subjectListType = 1;// 标题列表类型 0 为已做题目列表，1 为全部题目列表
    private ToeflAdapter mToeflAdapter;
    private String tag;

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
    public void onStart() {
        super.onStart();
        tag = getActivity().getIntent().getStringExtra("tag") == null ? "" : getActivity().getIntent().getStringExtra("tag");
        forcastId = getActivity().getIntent().getIntExtra("forcastId", 0);
        // The adapter, click listener and first request are set up only while the list is empty,
        // so returning to this fragment with rows loaded does not reload.
        if (subjects.size() <= 0) {
            mToeflAdapter = new ToeflAdapter(getActivity(), subjects);
            listView.setXAdapter(mToeflAdapter);
            getSubjects(subjectListType);
            mToeflAdapter.setOnSubjectAdapterClickListerner(new ToeflAdapter.OnSubjectAdapterClickListerner() {

                @Override
                public void Onclick(BaseSubjectModel subjectModel) {
                    Intent intent = new Intent();
                    // TagIndex goes back as a 1-based page, which the details screen turns into a
                    // pager index by subtracting one.
                    intent.putExtra("currentPage", subjectModel.TagIndex);
                    getActivity().setResult(getActivity().RESULT_OK, intent);
                    getActivity().finish();

                }
            });
        }

    }

    @Override
    public void sendRequestSuccess(Object object) {
        super.sendRequestSuccess(object);
        if (object instanceof ToeflsResponse) {
            ToeflsResponse temp = (ToeflsResponse) object;
            // A null or empty result appends nothing and tells the list footer there is no more
            // data.
            if (temp.QuesModelList != null && temp.QuesModelList.size() > 0) {
                subjects.addAll(temp.QuesModelList);
                handler.sendEmptyMessage(200);
            } else {
                handler.sendEmptyMessage(300);
            }
        }
    }

    @Override
    public void sendRequestFail_NET(int urlId) {
        super.sendRequestFail_NET(urlId);
        handler.sendEmptyMessage(400);
    }

    @Override
    public void sendRequestFail_SERVER(int urlId) {
        super.sendRequestFail_SERVER(urlId);
        logger.e("====================sendRequestFail_SERVER7777777777777");
        handler.sendEmptyMessage(500);
    }

    /**
     * Request callbacks only post a code here, and list and adapter changes happen when the
     * handler processes it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 200:
                mToeflAdapter.notifyDataSetChanged();
                // A row count that is a multiple of 8 is taken as a full page with possibly more
                // to load: 16 rows keeps loading on, 13 hides it.
                if (subjects.size() % 8 == 0) {
                    listView.loadSuccess();
                } else {
                    listView.loadSuccessHide();
                }
                break;
            case 300: {
                // Only a pull-up had advanced pageId, so only then is it stepped back for the next
                // attempt.
                if (isPullUp) {
                    pageId--;
                }
                listView.loadNoData();
                break;
            }
            case 500:
            // Server and network failures share the same footer error state.
            case 400: {
                if (isPullUp) {
                    pageId--;
                }
                listView.loadNetError();
                break;
            }
            default:
                break;
            }
        };
    };

    /**
     * The cached view is removed from its old parent so the next onCreateView can return it
     * without it already having a parent.
     */
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public void OnPullDown() {
    }

    @Override
    public void OnPullUp() {
        // pageId is advanced before the request. isPullUp is set just after, and the handler reads
        // it when the response code arrives.
        pageId++;
        getSubjects(subjectListType);
        isPullUp = true;
    }

    @Override
    public void OnReTry() {
        // A retry restarts from page 1 in place of the rows and clears the pull-up state, so a
        // failure no longer decrements pageId.
        pageId = 1;
        subjects.clear();
        mToeflAdapter.notifyDataSetChanged();
        isPullUp = false;
        getSubjects(subjectListType);
    }

    /**
     * 按标签获取题目
     */
    private void getSubjects(int subjectListType) {
        // A subjectListType of 0 requests the user's answered subjects for the tag; any other
        // value requests all subjects.
        if (subjectListType == 0) {
            ClientApi.getMyQuesByTag(mMyHttpRequestApi, tag, forcastId, pageId);
        } else {
            ClientApi.getQuesListByTag(mMyHttpRequestApi, tag, forcastId, pageId);
        }
    }
}
