/*
 * Displays the notification list. Each onStart sends request code 13, and ReceiveDataComplete
 * stores the NotifyResponse items in notifies. loadData then either queues message 200, so that
 * notifyHandler binds a NotifyAdapter over that list, or shows MyLoading's no-data state. Tapping
 * an item whose TypeId is 1 opens its Url through an ACTION_VIEW intent. Only the success callback
 * acts on a response, and the top bar's left button and the back key both close the screen with a
 * slide-right transition.
 */
package com.sydanex.project.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.NotifyModel;
import com.sydanex.project.json.response.NotifyResponse;
import com.sydanex.project.model.NoticeDbModel;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.adapter.NotifyAdapter;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.List;

public class NoticeActivity extends BaseActivity implements NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener, AdapterView.OnItemClickListener {

    private MyTopBar mMyTopBar;
    private MyLoading mMyLoading;
    private NetworkDataAccessApi mNetworkDataAccessApi;
    private ListView noticeListView;
    private NotifyAdapter mNotifyAdapter;
    /**
     * Replaced on every NotifyResponse and read by loadData, notifyHandler and onItemClick. The
     * adapter and the click handler must see the same list so that a clicked position maps to the
     * row shown.
     */
    private List<NotifyModel> notifies;
    private NoticeDbModel mNoticeDbModel = new NoticeDbModel();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_listview);

        mMyTopBar = (MyTopBar) findViewById(R.id.notice_listview_topbar);
        mMyTopBar.setCenterTitle("消息通知");
        mMyTopBar.setLeftVisibility(true);
        mMyTopBar.setLeftText("返回");
        mMyTopBar.setOnMyTopBarListener(this);

        mMyLoading = (MyLoading) findViewById(R.id.notice_listview_loading);

        mNetworkDataAccessApi = new NetworkDataAccessApi(this);
        mNetworkDataAccessApi.setDataResponseListner(this);

        noticeListView = (ListView) findViewById(R.id.notice_listview_listview);
        noticeListView.setOnItemClickListener(this);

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
        // Overrides the default exit animation so that the screen slides out to the right,
        // matching onLeftClick.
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
        // Runs on every start, so returning to this screen fetches the list again and replaces
        // notifies with the newer one.
        loadNoties();
    }

    @Override
    public void ReceiveDataComplete(Object object) {
        // Responses of any other type reaching this listener are ignored.
        if (object instanceof NotifyResponse) {
            NotifyResponse nr = (NotifyResponse) object;
            notifies = nr.getNotifies();
            loadData();
        }
    }

    @Override
    public void ReceiveDataNetError(Object object) {

    }

    @Override
    public void ReceiveDataServerError(Object object) {

    }

    @Override
    public void ReceiveDataOverTime(Object object) {

    }

    @Override
    public void ReceiveDataCancelled(Object object) {

    }

    private void loadData() {
        mMyLoading.showLoading();
        // A null or empty list shows the no-data state instead of an adapter. For example, a
        // response carrying zero notifications goes straight to noData().
        if (notifies != null && notifies.size() >= 1) {
            // Only queues message 200. The list view is filled when the main looper next handles
            // the message, not before this method returns.
            notifyHandler.sendEmptyMessage(200);
            mMyLoading.closeLoading();
        } else {
            mMyLoading.noData();
        }
    }

    @Override
    public void onLeftClick() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage touches the views on that thread. Each message 200 builds a new adapter from
     * the current notifies, and other message codes fall through the switch.
     */
    Handler notifyHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 200:
                    mNotifyAdapter = new NotifyAdapter(NoticeActivity.this, notifies);
                    noticeListView.setAdapter(mNotifyAdapter);
                    break;

            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (notifies != null) {
            // Only entries with TypeId 1 react to a click. position indexes notifies directly
            // because the adapter was built over that same list.
            if (notifies.get(position).TypeId == 1) {
                // 点击通知时
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The system chooses an app that can view this URI, for example a browser for a
                // web link.
                Uri content_url = Uri.parse(notifies.get(position).Url);
                intent.setData(content_url);
                startActivity(intent);
            }

        }

    }

    private void loadNoties() {
        // Code 13 tags this request. UserCenterActivity sends the same code to the same endpoint
        // for its notification list.
        mNetworkDataAccessApi.sendRequest(13, "http://203.0.113.90:9010/more/getNotifies", null);
    }
}
