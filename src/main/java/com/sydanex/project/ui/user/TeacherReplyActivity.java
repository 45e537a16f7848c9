/*
 * Lists the teacher comments written for one user. onStart reads userId, and getTeacherReplyData
 * then redisplays cached comments, requests them with code 12, or shows no data when userId is 0.
 * A non-empty TeacherCommentsResponse is kept, its size is saved under "TeacherReplys" in shared
 * preferences, and message 200 makes the handler bind a TeacherReplyAdapter. Tapping a row opens
 * ToeflDetailsActivity for that comment's ToeflId.
 */
package com.sydanex.project.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydanex.project.MySharedPreferences;
import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.TeacherCommentsResponse;
import com.sydanex.project.json.response.model.TeacherCommentModel;
import com.sydanex.project.model.TeacherReplyDbModel;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.adapter.TeacherReplyAdapter;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;

import java.util.List;

public class TeacherReplyActivity extends BaseActivity implements NetworkDataAccessApi.NetworkDataAccessListner, AdapterView.OnItemClickListener, MyTopBar.OnMyTopBarListener {
    private ListView teacherReplyListView;
    private TeacherReplyAdapter mTeacherReplyAdapter;
    private List<TeacherCommentModel> teacherComments;
    private MyTopBar mMyTopBar;
    private MyLoading mMyLoading;
    private NetworkDataAccessApi mNetworkDataAccessApi;
    private TeacherCommentsResponse mTeacherCommentsResponse;
    /**
     * Zero serves both as the intent's default and as the sign that no user was given.
     */
    int userId;
    private TeacherReplyDbModel mTeacherReplyDbModel = new TeacherReplyDbModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_reply_listview);

        mMyTopBar = (MyTopBar) findViewById(R.id.teacher_reply_listview_topbar);
        mMyTopBar.setCenterTitle("名师点评");
        mMyTopBar.setLeftVisibility(true);
        mMyTopBar.setLeftText("返回");
        mMyTopBar.setOnMyTopBarListener(this);

        mMyLoading = (MyLoading) findViewById(R.id.teacher_reply_listview_loading);

        mNetworkDataAccessApi = new NetworkDataAccessApi(this);
        mNetworkDataAccessApi.setDataResponseListner(this);

        teacherReplyListView = (ListView) findViewById(R.id.teacher_reply_listview_listview);
        teacherReplyListView.setOnItemClickListener(this);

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
        finish();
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
    protected void onStart() {
        super.onStart();
        userId = getIntent().getIntExtra("userId", 0);
        // Runs on every start, but once comments are cached no new request is sent.
        getTeacherReplyData();
    }

    @Override
    public void ReceiveDataComplete(Object object) {
        if (object instanceof TeacherCommentsResponse) {
            mTeacherCommentsResponse = (TeacherCommentsResponse) object;
            // An empty comment list is handled like a missing one and shows the no-data state.
            if (mTeacherCommentsResponse != null && mTeacherCommentsResponse.getTeacherComments().size() > 0) {
                teacherComments = mTeacherCommentsResponse.getTeacherComments();
                handler.sendEmptyMessage(200);
                mMyLoading.closeLoading();
                // Overwrites the stored value with the number of comments in this latest response.
                MySharedPreferences.mMySharedPreferences.putInt("TeacherReplys", teacherComments.size());
            }
            else {
                mMyLoading.noData();
            }
        }
    }

    @Override
    public void ReceiveDataNetError(Object object) {
        // Network, server and timeout failures all end in the no-data state. A cancelled request,
        // by contrast, leaves the indicator unchanged.
        mMyLoading.noData();
    }

    @Override
    public void ReceiveDataServerError(Object object) {
        mMyLoading.noData();
    }

    @Override
    public void ReceiveDataOverTime(Object object) {
        mMyLoading.noData();
    }

    @Override
    public void ReceiveDataCancelled(Object object) {

    }

    private void getTeacherReplyData() {
        if (userId != 0) {
            // Once a response has filled teacherComments, later starts of this instance only
            // rebuild the adapter from that list, and no request is sent.
            if (teacherComments != null && teacherComments.size() >= 1) {
                handler.sendEmptyMessage(200);
                teacherReplyListView.setVisibility(View.VISIBLE);
                mMyLoading.closeLoading();

            }
            else {
                mMyLoading.showLoading();
                mNetworkDataAccessApi.sendRequest(12, "http://203.0.113.90:9010/user/getTeacherReplysByUserId?userId=" + userId, null);
            }

        }
        else {
            mMyLoading.noData();
        }
    }

    /**
     * Bound to the looper of the thread that creates the activity. Each message 200 builds a new
     * adapter over teacherComments and replaces the one on the list view.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    mTeacherReplyAdapter = new TeacherReplyAdapter(TeacherReplyActivity.this, teacherComments);
                    teacherReplyListView.setAdapter(mTeacherReplyAdapter);

                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(TeacherReplyActivity.this, ToeflDetailsActivity.class);
        Bundle bundle = new Bundle();
        // position indexes teacherComments directly because the adapter shows that same list in
        // the same order.
        bundle.putInt("toeflId", teacherComments.get(position).ToeflId);
        bundle.putBoolean("fromuser", true);
        intent.putExtras(bundle);
        TeacherReplyActivity.this.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onLeftClick() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onRightClick(View v) {

    }
}
