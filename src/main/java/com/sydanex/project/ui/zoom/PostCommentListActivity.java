/*
 * Shows the comments on one post and lets the user add one. onStart reads postId from the starting
 * Intent and requests its comments with code 41; the response fills the shared comments list,
 * which message 200 on handler draws. Sending posts the typed text with code 40 and keeps a local
 * CommonlyCommentModel in cm, appended to the list once the server answers and followed by a
 * points award. The error callbacks branch on the ErrorResponse's INTERFACE_CODE: a failed send
 * only dismisses the progress dialog and shows a toast, while a failed load swaps the comment area
 * for the loading view's error state, whose retry calls loadData again.
 */
package com.sydanex.project.ui.zoom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.JsonFactory;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.request.AddCommentRequest;
import com.sydanex.project.json.response.AddCommentResponse;
import com.sydanex.project.json.response.BaseCommentResponse;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.model.CommonlyCommentModel;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyCommentsListView;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *评论列表页面
 *
 */
public class PostCommentListActivity extends BaseActivity implements
        NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener, MyLoading.OnMyLoadingListener {
    protected JsonFactory mJsonFactory;
    protected NetworkDataAccessApi mNetworkDataAccessApi;
    private MyLoading mMyLoading;
    private MyTopBar mMyTopBar;
    private MyCommentsListView listview;
    private Button send;
    private TextView content;
    private FrameLayout commentss;
    /**
     * Holds the comment being sent from the click until the AddCommentResponse arrives; each send
     * overwrites it.
     */
    CommonlyCommentModel cm;

    /**
     * Request code passed to startActivityForResult for the login screen.
     */
    private int LOGIN = 0;
    /**
     * Stays 0 when the Intent carries no "postId" extra.
     */
    private int postId = 0;

    private List<CommonlyCommentModel> comments;
    /**
     * Message 200 draws comments. Message 300, sent for an empty result, matches no case, so
     * nothing is drawn for it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    listview.loadAndShowList(PostCommentListActivity.this,comments);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment);
        mMyLoading = (MyLoading) findViewById(R.id.comment_loading);
        mMyLoading.setOnMyLoadingListener(this);
        mMyTopBar = (MyTopBar) findViewById(R.id.comment_topbar);
        mMyTopBar.setOnMyTopBarListener(this);
        mMyTopBar.setCenterTitle("评论");
        mMyTopBar.setLeftVisibility(true);
        mMyTopBar.setLeftText("返回");
        commentss = (FrameLayout) findViewById(R.id.comment_comments);
        listview = (MyCommentsListView) findViewById(R.id.comment_listview);
        content = (TextView) findViewById(R.id.comment_content);
        send = (Button) findViewById(R.id.comment_send);
        send.setOnClickListener(this);
        // Created once here and shown for the length of each send; the field itself is declared
        // further down.
        mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
        mJsonFactory = JsonFactory.getNewFactory(this);
        mNetworkDataAccessApi = new NetworkDataAccessApi(this);
        mNetworkDataAccessApi.setDataResponseListner(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reading the id and loading in onStart means comments are fetched again each time the
        // screen becomes visible, such as after returning from login, and the list is replaced.
        postId = getIntent().getIntExtra("postId", 0);
        loadData(postId);
    }

    @Override
    protected void setAllListener() {
        super.setAllListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.comment_send:
                // Logged out: the log-in screen first. Empty text is refused as CommentInput does.
                if (UserInfo.getIns().Id == -1) {
                    startActivityForResult(new Intent(this, LoginActivity.class), LOGIN);
                } else if (content.getText().toString().equals("")) {
                    showToast(this, "请输入内容.", 1000);
                } else {
                    AddCommentRequest request = new AddCommentRequest();
                    request.userId = UserInfo.getIns().Id;
                    // Type 3 matches objectType=3 in loadData's query, so a comment added here is
                    // among those later loaded for the same postId.
                    request.objectType = 3;
                    request.objectId = postId;
                    request.content = content.getText().toString();
                    // Built from the request and the current user's name and avatar, so the new
                    // comment can be listed without fetching again.
                    cm = new CommonlyCommentModel();
                    cm.UserId = request.userId;
                    cm.UserName = UserInfo.getIns().UserName;
                    cm.UserAvatar = UserInfo.getIns().AvatarUrl;
                    cm.Content = request.content;
                    // The field is cleared as soon as the request goes out, before any reply.
                    content.setText("");
                    mCustomProgressDialog1.show();
                    // Code 40 tags this call, and the error callbacks use it to pick the
                    // send-failure branch.
                    mNetworkDataAccessApi.sendRequest(40, "http://203.0.113.10:9010/Comments/addComment", request);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void ReceiveDataComplete(Object object) {
        if (object instanceof BaseCommentResponse) {
            BaseCommentResponse comment = (BaseCommentResponse) object;
            // The response replaces comments as a whole, even when it carries null.
            comments = comment.getComments();
            if(comments != null && comments.size() > 0){
                handler.sendEmptyMessage(200);
            }else{
                handler.sendEmptyMessage(300);
            }
            // The loading view closes and the comment area shows even when the list is empty.
            mMyLoading.closeLoading();
            commentss.setVisibility(View.VISIBLE);
        }
        if (object instanceof AddCommentResponse) {
            // If no comments were loaded, a new list is started so the first comment can still be
            // shown.
            if(comments==null) comments = new ArrayList<CommonlyCommentModel>();
            comments.add(cm);
            mCustomProgressDialog1.dismiss();
            // Redraws directly here rather than through handler.
            listview.loadAndShowList(this, comments);
            // 增加积分
            IntegralTask.AddIntegral(IntegralTask.NEW_COMMENT, true);
        }
    }

    @Override
    public void ReceiveDataOverTime(Object object) {
        // The cast expects every error object to be an ErrorResponse; codes other than 40 and 41
        // do nothing.
        ErrorResponse errorResponse = (ErrorResponse) object;
        switch (errorResponse.INTERFACE_CODE) {
            case 40:
                if (mCustomProgressDialog1 != null)
                    mCustomProgressDialog1.dismiss();
                showToast(this, "网络比较慢,发表失败", 1000);
                break;
            case 41:
                // 请求评论
                showToast(this, "网络比较慢,加载失败", 1000);
                mMyLoading.showLoadingError();
                // Hiding the comment area leaves only the error view, whose retry reaches
                // OnRetryGetData.
                commentss.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void ReceiveDataNetError(Object object) {
        ErrorResponse errorResponse = (ErrorResponse) object;
        switch (errorResponse.INTERFACE_CODE) {
            case 40:
                if (mCustomProgressDialog1 != null)
                    mCustomProgressDialog1.dismiss();
                showToast(this, "没有网络,发表失败", 1000);
                break;
            case 41:
                // 请求评论
                showToast(this, "没有网络,加载失败", 1000);
                mMyLoading.showLoadingError();
                commentss.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void ReceiveDataServerError(Object object) {
        ErrorResponse errorResponse = (ErrorResponse) object;
        switch (errorResponse.INTERFACE_CODE) {

            case 40:
                if (mCustomProgressDialog1 != null)
                    mCustomProgressDialog1.dismiss();
                showToast(this, "发表失败", 1000);
                break;
            case 41:
                // 请求评论
                showToast(this, "加载失败", 1000);
                mMyLoading.showLoadingError();
                commentss.setVisibility(View.GONE);
                break;
        }
    }

    private CustomProgressDialog1 mCustomProgressDialog1;

    @Override
    public void ReceiveDataCancelled(Object object) {

    }

    private void loadData(int Id) {
        // The loading view is shown before every fetch, retries included.
        mMyLoading.showLoading();
        mNetworkDataAccessApi.sendRequest(41,
                "http://203.0.113.10:9010/Comments/getCommentsById?objectId=" + Id + "&objectType=3", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onLeftClick() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pausing resets the shared MyMediaPlayer instance 0, so playback stops when the screen
        // leaves the foreground; the MobclickAgent pause and resume calls pair up for Umeng
        // session analytics.
        MyMediaPlayer.getInstance(0).resetMediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void OnRetryGetData() {
        loadData(postId);
    }
}
