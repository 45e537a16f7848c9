/*
 * Loads and shows the comments and teacher review for one uploaded record, and lets the user post
 * text or voice comments on it. onStart reads the record id from the "uploadRecId" intent extra,
 * sets up the comment input and sends the load request. The NetworkDataAccessApi callbacks store
 * the parsed response and post a message to the handler, which switches between the list, teacher
 * review and empty-state views. Text posts go through the same API under request code 40 and
 * reload the list when they succeed. Voice posts go through UploadUtil, whose callbacks drive a
 * progress dialog and reload the list once the upload completes.
 */
package com.sydanex.project.ui.practise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.JsonFactory;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.request.AddCommentRequest;
import com.sydanex.project.json.response.AddCommentResponse;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.ToeflUploadCommentsResponse;
import com.sydanex.project.json.response.model.CommonlyCommentModel;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CommentInput;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyCommentsListView;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.customView.TeacherComment;
import com.sydanex.project.utils.UploadUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordCommentListActivity extends BaseActivity implements
		NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener,
		MyLoading.OnMyLoadingListener, CommentInput.CommentInputListener,
		UploadUtil.OnUploadProcessListener {

	private MyTopBar mMyTopBar;
	protected JsonFactory mJsonFactory;
	protected NetworkDataAccessApi mNetworkDataAccessApi;
	private MyLoading mMyLoading;

	private RelativeLayout commentsArea;
	private MyCommentsListView commentsListview;
	private List<CommonlyCommentModel> comments;
	private TextView no_comments;
	private CustomProgressDialog1 mCustomProgressDialog1;

	/**
	 * Holds the last successful load result. The handler reads this field when it processes
	 * ADDCOMMENTS_WHAT, since the data is not carried in the message, so the field must be set
	 * before that message is sent.
	 */
	private ToeflUploadCommentsResponse mBaseCommentResponse;

	private CommentInput mCommentInput;

	/**
	 * Defaults to 0 when the intent has no extra, and is reused by every reload and by the comment
	 * input.
	 */
	private int uploadRecId;

	private TeacherComment mTeacherComment;
	private LinearLayout teachercomment_Area;

	/**
	 * Message codes the response callbacks post to the handler: 200 shows the loaded data, and 500
	 * swaps both list areas for the empty-state text.
	 */
	private final int ADDCOMMENTS_WHAT = 200;
	private final int GETDATAFAILED_WHAT = 500;
	/**
	 * Created on the main thread without an explicit Looper, so handleMessage runs on the UI
	 * thread, where the views may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADDCOMMENTS_WHAT:
				// A missing or empty list shows the empty-state text, but the teacher check below
				// can hide it again. For example, zero comments plus a teacher comment with
				// Hasreview 1 leaves only the teacher area visible.
				if (mBaseCommentResponse.getCommonlyComments() != null
						&& mBaseCommentResponse.getCommonlyComments().size() > 0) {
					commentsListview.setVisibility(View.VISIBLE);
					commentsListview.loadAndShowList(RecordCommentListActivity.this,
							mBaseCommentResponse.getCommonlyComments());
					no_comments.setVisibility(View.GONE);
					commentsArea.setVisibility(View.VISIBLE);
				} else {
					no_comments.setVisibility(View.VISIBLE);
					commentsArea.setVisibility(View.GONE);
				}

				// A Hasreview of 0 counts as no review, so the teacher area stays hidden even when
				// the object is present.
				if (mBaseCommentResponse.teacherComment != null
						&& mBaseCommentResponse.teacherComment.Hasreview != 0) {
					teachercomment_Area.setVisibility(View.VISIBLE);
					mTeacherComment.loadData(mBaseCommentResponse.teacherComment);
					no_comments.setVisibility(View.GONE);
				} else {
					teachercomment_Area.setVisibility(View.GONE);
				}
				// Loading is closed here rather than in ReceiveDataComplete, so it stays up until
				// the views are filled.
				mMyLoading.closeLoading();
				break;
			// Leaves the loading view alone, because each error callback closes it before posting
			// this message.
			case GETDATAFAILED_WHAT:
				commentsArea.setVisibility(View.GONE);
				teachercomment_Area.setVisibility(View.GONE);
				no_comments.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toeflrecordcomment);
		// Keeps the soft keyboard hidden when the window gains focus, even though the comment
		// input is on screen.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		teachercomment_Area = (LinearLayout) findViewById(R.id.teachercomment_Area);
		
		mTeacherComment = (TeacherComment) findViewById(R.id.teachercomment);
		
		mMyLoading = (MyLoading) findViewById(R.id.toeflrecordcomment_loading);
		mMyLoading.setOnMyLoadingListener(this);

		mMyTopBar = (MyTopBar) findViewById(R.id.toeflrecordcomment_topbar);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setCenterTitle("评论");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setLeftText("返回");

		mCustomProgressDialog1 = CustomProgressDialog1
				.createDialog(RecordCommentListActivity.this);

		mJsonFactory = JsonFactory.getNewFactory(this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		// Responses for both request codes arrive in the same callbacks and are told apart by
		// response type or by INTERFACE_CODE.
		mNetworkDataAccessApi.setDataResponseListner(this);

		commentsArea = (RelativeLayout) findViewById(R.id.toeflrecordcomment_comments);
		commentsListview = (MyCommentsListView) findViewById(R.id.toeflrecordcomment_commentslistView);
		no_comments = (TextView) findViewById(R.id.toeflrecordcomment_nodata);

		mCommentInput = (CommentInput) findViewById(R.id.toeflrecordcomment_commentinput);
		mCommentInput.setCommentInputListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// onStart runs each time the activity becomes visible again, so returning to it re-reads
		// the extra and reloads the list.
		uploadRecId = intent.getIntExtra("uploadRecId", 0);
		mCommentInput.Init(2, uploadRecId);
		getComments();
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
	public void ReceiveDataComplete(Object object) {
		// Any other response type falls through to the check below.
		if (object instanceof ToeflUploadCommentsResponse) {
			mBaseCommentResponse = (ToeflUploadCommentsResponse) object;
			if (mBaseCommentResponse != null) {
				handler.sendEmptyMessage(ADDCOMMENTS_WHAT);
			} else{
				handler.sendEmptyMessage(GETDATAFAILED_WHAT);
			}
		}
		// A successful text post reloads the whole list instead of appending to it, then records a
		// new-comment points award through IntegralTask.
		if(object instanceof AddCommentResponse){
			getComments();
			IntegralTask.AddIntegral(IntegralTask.NEW_COMMENT, true);
		}
	}

	/**
	 * Queues the failure message before the error is handled, so the list areas are hidden even
	 * when the error carries no code. A failed text comment post (40) keeps the loaded list.
	 */
	private void hideListUnlessPostFailed(Object object) {
		if (object == null || ((ErrorResponse) object).INTERFACE_CODE != 40) {
			handler.sendEmptyMessage(GETDATAFAILED_WHAT);
		}
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		// Loading is closed for every error, so it never keeps spinning after a failure. For code
		// 62, showLoadingError below runs afterwards and puts the loading view into its error
		// state.
		mMyLoading.closeLoading();
		hideListUnlessPostFailed(object);
		ErrorResponse errorResponse = (ErrorResponse) object;
		if (errorResponse != null) {
			switch (errorResponse.INTERFACE_CODE) {
			case 40:
				// Code 40 is the post request, and its progress dialog is dismissed here.
				if (mCustomProgressDialog1 != null) {
					mCustomProgressDialog1.dismiss();
				}
				showToast(this, "网络比较慢,发表失败", 1000);
				break;
			case 62:
				showToast(this, "网络比较慢,加载失败", 1000);
				mMyLoading.showLoadingError();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		// Mirrors the timeout handling, with no-network messages instead.
		mMyLoading.closeLoading();
		hideListUnlessPostFailed(object);
		ErrorResponse errorResponse = (ErrorResponse) object;
		if (errorResponse != null) {
			switch (errorResponse.INTERFACE_CODE) {
			case 40:
				if (mCustomProgressDialog1 != null) {
					mCustomProgressDialog1.dismiss();
				}
				showToast(this, "没有网络,发表失败", 1000);
				break;
			case 62:
				showToast(this, "没有网络,加载失败", 1000);
				mMyLoading.showLoadingError();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		mMyLoading.closeLoading();
		hideListUnlessPostFailed(object);
		ErrorResponse errorResponse = (ErrorResponse) object;
		if (errorResponse != null) {
			switch (errorResponse.INTERFACE_CODE) {
			// Unlike the timeout and no-network paths, a failed post here leaves the progress
			// dialog as it is.
			case 40:
				showToast(this, "发表失败", 1000);
				break;
			case 62:
				showToast(this, "加载失败", 1000);
				mMyLoading.showLoadingError();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void ReceiveDataCancelled(Object object) {

	}

	@Override
	public void onBackPressed() {
		// finish runs after the default back handling so that the slide animation below is applied
		// to this exit.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onLeftClick() {
		// The top-bar back button exits the same way as the system back key.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking follows the lifecycle: paused here and resumed in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void OnRetryGetData() {
		// Called through MyLoading's retry listener, and repeats the load for the current
		// uploadRecId.
		getComments();
	}

	public void getComments() {
		// The result of this request arrives in ReceiveDataComplete or in one of the error
		// callbacks, tagged with code 62.
		mMyLoading.showLoading();
		mNetworkDataAccessApi.sendRequest(62,
				"http://203.0.113.10:9010/ToeflDetailPage/getToeflUploadComments?toeflUploadId="
						+ uploadRecId, null);
	}

	@Override
	public void SendText(AddCommentRequest mAddCommentRequest) {
		// A success comes back as an AddCommentResponse, and a failure reaches the error callbacks
		// with INTERFACE_CODE 40.
		mNetworkDataAccessApi.sendRequest(40,
				"http://203.0.113.10:9010/Comments/addComment", mAddCommentRequest);
	}

	@Override
	public void SendRecord(AddCommentRequest mAddCommentRequest,
			String mp3FilePath) {
		// Voice comments bypass NetworkDataAccessApi, so their result arrives in onUploadDone
		// instead of ReceiveDataComplete.
		uploadRec(mAddCommentRequest,mp3FilePath);
	}

	private void uploadRec(AddCommentRequest mAddCommentRequest, String mp3FilePath) {
		String requestURL = "http://203.0.113.10:9010/Comments/addComment";
		String fileKey = "mp3";

		// The file is sent as the "mp3" form field with content type audio/mp3, and this activity
		// receives the progress and completion callbacks.
		UploadUtil uploadUtil = UploadUtil.getInstance("audio/mp3");
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

		Map<String, String> params = new HashMap<String, String>();
		// Each field goes through String.valueOf, so a null content becomes the text "null".
		// commentType is fixed to "1" on this path.
		params.put("objectType", String.valueOf(mAddCommentRequest.objectType));
		params.put("objectId", String.valueOf(mAddCommentRequest.objectId));
		params.put("userId", String.valueOf(mAddCommentRequest.userId));
		params.put("receiverId", String.valueOf(mAddCommentRequest.receiverId));
		params.put("content", String.valueOf(mAddCommentRequest.content));
		params.put("recordDuration", String.valueOf(mAddCommentRequest.recordDuration));
		params.put("commentType", "1");
		uploadUtil.uploadFile(mp3FilePath, fileKey, requestURL, params);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Each upload callback wraps its UI work in runOnUiThread, so dialogs and toasts are
		// touched only on the UI thread, whichever thread UploadUtil calls from.
		this.runOnUiThread(new Runnable() {// 不写这个好像不能在线程里面执行dismiss

					@Override
					public void run() {
						mCustomProgressDialog1.dismiss();// 设置关闭
					}
				});
		Intent intent = new Intent();

		// 1 means the upload succeeded
		if (responseCode == 1) {
			this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast(RecordCommentListActivity.this, "上传成功", 1000);
							// The reload fetches the list again so the new voice comment appears.
							getComments();
						}
					});
		} else {
			intent.putExtra("flag", 0);
			this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast(RecordCommentListActivity.this, "上传失败", 1000);
						}
					});
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mCustomProgressDialog1.setMessage("上传中");
						mCustomProgressDialog1.show();
					}
				});
	}

	@Override
	public void initUpload(int fileSize) {
		this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mCustomProgressDialog1.setMessage("准备中");
						mCustomProgressDialog1.show();
					}
				});
	}
}
