/*
 * Shows the comments for one vocabulary item and lets a logged-in user post a new one. Each
 * onStart reads vocabularyId from the launching Intent and fetches the list under request code 41.
 * The reply arrives in ReceiveDataComplete, which stores it in comments and posts message 200 so
 * the handler hands it to the list view. Posting sends an AddCommentRequest under code 40 and
 * keeps a local copy in cm. When the AddCommentResponse comes back, that copy is appended to
 * comments and the list is redrawn. The error callbacks branch on the same two codes: 40 for
 * posting and 41 for loading.
 */
package com.sydanex.project.ui.practise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ToeflCommentListActivity extends BaseActivity implements
		NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener, MyLoading.OnMyLoadingListener {

	private MyTopBar mMyTopBar;
	private MyCommentsListView listview;
	private Button send;
	protected JsonFactory mJsonFactory;
	protected NetworkDataAccessApi mNetworkDataAccessApi;
	private FrameLayout commentss;
	private MyLoading mMyLoading;
	private TextView content;
	/**
	 * Shared by the load and post paths. Each load reply replaces it wholesale and each post reply
	 * appends to it. It stays null until the first load reply arrives.
	 */
	private List<CommonlyCommentModel> comments;

	/**
	 * Request code passed to startActivityForResult when the user must log in before posting.
	 */
	private int LOGIN = 0;

	private CustomProgressDialog1 mCustomProgressDialog1;
	/**
	 * Read from the Intent extra "vocabularyId" in onStart, defaulting to 0 when the extra is
	 * absent. It is used both as objectId in the load query and as objectId of a posted comment.
	 */
	private int vocabularyId = 0;
	/**
	 * Holds only the most recent pending comment. Each send replaces it, and the add-comment reply
	 * appends whatever it holds at that moment.
	 */
	CommonlyCommentModel cm;

	// Message 200 shows the loaded comment list
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				listview.loadAndShowList(ToeflCommentListActivity.this,
						comments);
				break;
			default:
				break;
			}
		};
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
		mCustomProgressDialog1 = CustomProgressDialog1
				.createDialog(ToeflCommentListActivity.this);
		mJsonFactory = JsonFactory.getNewFactory(ToeflCommentListActivity.this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reading the extra and loading here, rather than in onCreate, means the list is fetched
		// again each time the activity returns to the foreground, for example after coming back
		// from the log-in screen.
		vocabularyId = getIntent().getIntExtra("vocabularyId", 0);
		loadData(vocabularyId);
	}

	

	@Override
	protected void setAllListener() {
		super.setAllListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.comment_send:
			// Logged out: the log-in screen first. Empty text is refused as CommentInput does.
			if (UserInfo.getIns().Id == -1) {
				startActivityForResult(new Intent(this, LoginActivity.class), LOGIN);
			} else if (content.getText().toString().equals("")) {
				showToast(this, "请输入内容.", 1000);
			} else {
				AddCommentRequest request = new AddCommentRequest();
				request.userId = UserInfo.getIns().Id;
				// objectType 1 matches the objectType=1 in loadData's query, so the new comment
				// belongs to the list being shown.
				request.objectType = 1;
				request.objectId = vocabularyId;
				request.content = content.getText().toString();
				// Shown in the list once the server has taken it
				cm = new CommonlyCommentModel();
				cm.UserId = request.userId;
				cm.UserName = UserInfo.getIns().UserName;
				cm.UserAvatar = UserInfo.getIns().AvatarUrl;
				cm.Content = request.content;
				// The input is cleared as soon as the request is sent, before any reply arrives.
				content.setText("");
				mCustomProgressDialog1.show();
				// Code 40 tags this request so the error callbacks can tell a failed post from a
				// failed load.
				mNetworkDataAccessApi.sendRequest(40, "http://203.0.113.10:9010/Comments/addComment", request);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		// This is a load reply. An empty or null list posts 300, which the handler ignores, so the
		// list view keeps what it showed. Either way the spinner closes and the comment area is
		// made visible (0 is View.VISIBLE).
		if (object instanceof BaseCommentResponse) {
			BaseCommentResponse comment = (BaseCommentResponse) object;
			comments = comment.getComments();
			if (comments != null && comments.size() > 0) {
				Log.e("================================",
						"comments.size():" + comments.size());
				handler.sendEmptyMessage(200);
			} else {
				handler.sendEmptyMessage(300);
			}
			mMyLoading.closeLoading();
			commentss.setVisibility(0);
		}
		if (object instanceof AddCommentResponse) {
			// A post can succeed before any list has loaded, so an empty list is created to hold
			// the new comment.
			if (comments == null) {
				comments = new ArrayList<CommonlyCommentModel>();
			}
			// IntegralTask.AddIntegral is called with NEW_COMMENT only after the server accepts
			// the comment.
			IntegralTask.AddIntegral(IntegralTask.NEW_COMMENT, true);
			comments.add(cm);
			mCustomProgressDialog1.dismiss();
			// The list is redrawn here directly, not through the handler's message 200.
			listview.loadAndShowList(this, comments);
			showToast(this, "评论成功", 1000);
		}

	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		// Each branch depends on INTERFACE_CODE. A post failure (40) only closes the progress
		// dialog and shows a toast. A load failure (41) hides the comment area (8 is View.GONE)
		// behind the loading view's error state, from which OnRetryGetData reloads.
		ErrorResponse errorResponse = (ErrorResponse) object;
		switch (errorResponse.INTERFACE_CODE) {
	
		case 40:
			if (mCustomProgressDialog1 != null) {
				mCustomProgressDialog1.dismiss();
			}
			showToast(ToeflCommentListActivity.this, "网络比较慢,发表失败", 1000);
			break;
		case 41:
			showToast(ToeflCommentListActivity.this, "网络比较慢,加载失败", 1000);
			mMyLoading.showLoadingError();
			commentss.setVisibility(8);
			break;
		}
	}

	@Override
	public void ReceiveDataCancelled(Object object) {

	}

	@Override
	public void ReceiveDataNetError(Object object) {
		// Splits by request code the same way as ReceiveDataOverTime; only the toast text differs.
		ErrorResponse errorResponse = (ErrorResponse) object;
		switch (errorResponse.INTERFACE_CODE) {
		
		case 40:
			if (mCustomProgressDialog1 != null) {
				mCustomProgressDialog1.dismiss();
			}
			showToast(ToeflCommentListActivity.this, "没有网络,发表失败", 1000);
			break;
		case 41:
			showToast(ToeflCommentListActivity.this, "没有网络,加载失败", 1000);
			mMyLoading.showLoadingError();
			commentss.setVisibility(8);
			break;
		}
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		ErrorResponse errorResponse = (ErrorResponse) object;
		switch (errorResponse.INTERFACE_CODE) {
	
		case 40:
			if (mCustomProgressDialog1 != null) {
				mCustomProgressDialog1.dismiss();
			}
			showToast(ToeflCommentListActivity.this, "发表失败", 1000);
			break;
		case 41:
			showToast(ToeflCommentListActivity.this, "加载失败", 1000);
			mMyLoading.showLoadingError();
			commentss.setVisibility(8);
			break;
		}
	}

	
	/**
	 * Shows the loading view and sends a request with no body under code 41. Id becomes objectId
	 * in the query string, so a missing extra is sent as objectId=0.
	 */
	private void loadData(int Id) {
		mMyLoading.showLoading();
		String mRequestURL = "http://203.0.113.10:9010/Comments/getCommentsById"
				+ "?objectId=" + Id
				+ "&objectType=1";
		mNetworkDataAccessApi.sendRequest(41,
				mRequestURL, null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition takes effect when called right after finish. This gives the
		// back key the same slide as the top bar's left button.
		finish();
		ToeflCommentListActivity.this.overridePendingTransition(
				R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onLeftClick() {
		finish();
		ToeflCommentListActivity.this.overridePendingTransition(
				R.anim.slide_in_left, R.anim.slide_out_right);
	}

	


	

	@Override
	public void OnRetryGetData() {
		// A retry from the loading view reuses the vocabularyId read in onStart.
		loadData(vocabularyId);

	}

	@Override
	public void onRightClick(View v) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Umeng analytics session is paused here and resumed in onResume; the two calls are
		// kept as a pair.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
