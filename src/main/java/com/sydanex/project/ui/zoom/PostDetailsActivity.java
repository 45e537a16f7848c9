/*
 * Shows one forum post with its text, avatar, optional image and recording, lists its comments,
 * and lets the user add a text or recorded comment. onStart takes the post from the "postModel"
 * extra or, if that is missing, requests it by the "postId" extra; both paths end in
 * setPostDetail, which fills the views and then asks for the comments. Every network reply reaches
 * ReceiveDataComplete, which acts on the reply's runtime type: a comment list goes to the handler,
 * a fetched post is rendered, and a confirmed comment triggers a fresh comment fetch. Recorded
 * comments bypass the network API and go through UploadUtil, whose callbacks drive a progress
 * dialog with runOnUiThread. The Post field is shared state read by the click, share and retry
 * handlers.
 */
package com.sydanex.project.ui.zoom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.request.AddCommentRequest;
import com.sydanex.project.json.response.AddCommentResponse;
import com.sydanex.project.json.response.BaseCommentResponse;
import com.sydanex.project.json.response.PostModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.common.ImageDialogActivity;
import com.sydanex.project.ui.common.MySharePlatformatActivity;
import com.sydanex.project.ui.customView.CommentInput;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyCommentsListView;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.customView.MyRecordPlay;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.UploadUtil;
import com.sydanex.project.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PostDetailsActivity extends BaseActivity implements
		NetworkDataAccessApi.NetworkDataAccessListner, CommentInput.CommentInputListener,
		UploadUtil.OnUploadProcessListener, MyTopBar.OnMyTopBarListener, MyLoading.OnMyLoadingListener {

	private MyLoading mMyLoading;
	private MyTopBar mMyTopBar;
	
	private TextView title, username, posttime, postContent;
	private ImageView avatar, postImage;

	private MyRecordPlay mMyRecordPlay;

	private TextView commentNums;
	private MyCommentsListView mMyCommentsListView;
	private TextView no_comments;

	private NetworkDataAccessApi mNetworkDataAccessApi;
	private CommentInput mCommentInput;

	private CustomProgressDialog1 mCustomProgressDialog1;

	/**
	 * The post on screen; null until the intent supplies it or the details request returns.
	 * onClick reads it without a null check, while onRightClick returns early when it is null.
	 */
	private PostModel Post;

	private BaseCommentResponse mBaseCommentResponse;
	
	private ScrollView mScrollView;

	/**
	 * Taken from the "postId" extra, 0 when absent, and read only by getPostDetails.
	 */
	private int postId=0;
	
	/**
	 * Message 200 means mBaseCommentResponse holds at least one comment, and the header count is
	 * its size, e.g. "用户评价(3)" for three; message 500 means none, so the empty label replaces the
	 * list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				commentNums.setText("用户评价("
						+ mBaseCommentResponse.getComments().size() + ")");
				no_comments.setVisibility(View.GONE);
				mMyCommentsListView.setVisibility(View.VISIBLE);
				mMyCommentsListView.loadAndShowList(PostDetailsActivity.this,
						mBaseCommentResponse.getComments());
				break;

			case 500:
				no_comments.setVisibility(View.VISIBLE);
				mMyCommentsListView.setVisibility(View.GONE);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postdetails);
		// The keyboard starts hidden even though the comment input is part of this layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mMyLoading = (MyLoading) findViewById(R.id.postdetailsloading);
		mMyLoading.setOnMyLoadingListener(this);

		mMyTopBar = (MyTopBar) findViewById(R.id.postdetails_topbar);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setRightText("分享");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setRightVisibility(true);
		mMyTopBar.setOnMyTopBarListener(this);

		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);

		title = (TextView) findViewById(R.id.postdetail_title);
		avatar = (ImageView) findViewById(R.id.postdetail_useravatar);
		username = (TextView) findViewById(R.id.postdetail_username);
		posttime = (TextView) findViewById(R.id.postdetail_posttime);
		postImage = (ImageView) findViewById(R.id.postdetails_image);

		postContent = (TextView) findViewById(R.id.postdetail_content);
		mMyRecordPlay = (MyRecordPlay) findViewById(R.id.postdetails_play);

		commentNums = (TextView) findViewById(R.id.postdetail_comment_numbers);
		mMyCommentsListView = (MyCommentsListView) findViewById(R.id.postdetail_commentslistView);

		no_comments = (TextView) findViewById(R.id.postdetail_no_comments);

		mCommentInput = (CommentInput) findViewById(R.id.postdetails_commentinput);
		mCommentInput.setCommentInputListener(this);

		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
		
		mScrollView=(ScrollView) findViewById(R.id.content);
	}

	@Override
	protected void onStart() {
		// onStart runs each time the screen becomes visible again, so returning from the avatar or
		// image screen re-reads the extras, redraws the post and refetches its comments.
		super.onStart();
		this.setAllListener();
		// setPostDetail closes this spinner; any failed request replaces it with the error view
		// instead.
		mMyLoading.showLoading();
		Post = (PostModel) getIntent().getSerializableExtra("postModel");
		postId=getIntent().getIntExtra("postId", 0);
		if(Post!=null){
			setPostDetail();
		}else{
			getPostDetails();
		}
		
	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
		avatar.setOnClickListener(this);
		postImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.postdetail_useravatar:
			Intent intent = new Intent(this, HomePageActivity.class);
			intent.putExtra("userId", Post.PosterId);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.postdetails_image: // 看大图
			Intent image = new Intent(this, ImageDialogActivity.class);
			image.putExtra("postImageUrl", Post.ImageUrl);
			image.putExtra("postId", Post.Id);
			startActivity(image);
			break;
		}
	}

	private void setPostDetail() {
		mScrollView.setVisibility(View.VISIBLE);
		mCommentInput.setVisibility(View.VISIBLE);
		// The input is bound to this post with object type 3, the same type the comment query in
		// getPostComments asks for, so new comments appear in that list.
		mCommentInput.Init(3, Post.Id);
		
		mMyTopBar.setCenterTitle(Post.Theme);

		posttime.setText(Utils.getChineseTimes(Post.PostTime));
		title.setText(Post.Theme);
		username.setText(Post.UserName);
		postContent.setText(Post.Content);
		// The avatar is cached locally under a file named by the poster's id.
		ImageDownLoader
		.getImageDownLoader()
		.init(this,
				Post.AvatarUrl,
				FileUtil.LOCAL_AVATAR_PATH + File.separator + Post.PosterId + ".png",
				avatar, 1);

		// Only a HasRec of exactly 1 shows the player; its local mp3 path is keyed by the post id.
		if (Post.HasRec == 1) {
			mMyRecordPlay.initAudioInfo(FileUtil.LOCAL_POST_RECORD + File.separator + Post.Id + ".mp3", Post.RecordUrl,
					Post.RecordDuration, 0);
			mMyRecordPlay.setVisibility(View.VISIBLE);
			mMyRecordPlay.setRexordlongness(Post.RecordDuration);
		} else
			mMyRecordPlay.setVisibility(View.GONE);

		// The image is cached under a png named by the post id; onRightClick later offers that
		// same path for sharing.
		if (Post.HasImage == 1) {
			postImage.setVisibility(View.VISIBLE);
			ImageDownLoader
					.getImageDownLoader()
					.init(this,
							Post.ImageUrl,
							FileUtil.LOCAL_POST_IMAGE + File.separator + Post.Id + ".png",
							postImage, 4);
		} else {
			postImage.setVisibility(View.GONE);
		}
		// The loading view closes before the comments arrive; the comment area is updated
		// separately through the handler.
		mMyLoading.closeLoading();
		getPostComments();
	}

	/**
	 * Request code 41; the reply arrives in ReceiveDataComplete as a BaseCommentResponse.
	 */
	public void getPostComments() {
		mNetworkDataAccessApi
				.sendRequest(
						41,
						"http://203.0.113.10:9010/Comments/getCommentsById"
								+ "?objectId=" + Post.Id + "&objectType=3",
						null);
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		// The three type checks are independent, and a reply of any other type is ignored.
		if (object instanceof BaseCommentResponse) {
			mBaseCommentResponse = (BaseCommentResponse) object;
			// A null or empty list both lead to message 500 and the empty label.
			if (mBaseCommentResponse.getComments() != null
					&& mBaseCommentResponse.getComments().size() > 0) {
				handler.sendEmptyMessage(200);
			} else {
				handler.sendEmptyMessage(500);
			}
		}
		if (object instanceof PostModel) {
			Post = (PostModel) object;
			setPostDetail();
		}
		// A confirmed comment is followed by a full refetch, so the new comment and the updated
		// count come from the server.
		if (object instanceof AddCommentResponse) {
			MyToast.showToast("发送成功", 1000);
			getPostComments();
		}

	}

	@Override
	public void ReceiveDataNetError(Object object) {
		// Any failed request, including a comment fetch or add, switches to the error screen. Its
		// retry reloads the shown post, or asks for it by postId when none is shown yet.
		mMyLoading.showLoadingError();
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		mMyLoading.showLoadingError();
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		mMyLoading.showLoadingError();
	}

	@Override
	public void ReceiveDataCancelled(Object object) {

	}

	/**
	 * Text comments use request code 40, and their success comes back as an AddCommentResponse.
	 */
	@Override
	public void SendText(AddCommentRequest mAddCommentRequest) {
		mNetworkDataAccessApi.sendRequest(40,
				"http://203.0.113.10:9010/Comments/addComment",
				mAddCommentRequest);
	}

	@Override
	public void SendRecord(AddCommentRequest mAddCommentRequest, String mp3FilePath) {
		uploadRec(mAddCommentRequest, mp3FilePath);
	}

	/**
	 * Recorded comments are sent as a multipart upload with the mp3 under the "mp3" key. Each
	 * field is turned into text by concatenation, so a null content becomes the string "null", and
	 * commentType is always 1 on this path.
	 */
	private void uploadRec(AddCommentRequest mAddCommentRequest, String mp3FilePath) {
		String requestURL = "http://203.0.113.10:9010/Comments/addComment";
		String fileKey = "mp3";
		UploadUtil uploadUtil = UploadUtil.getInstance("audio/mp3");
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = new HashMap<String, String>();

		params.put("objectType", mAddCommentRequest.objectType+ "");
		params.put("objectId", mAddCommentRequest.objectId + "");
		params.put("userId", mAddCommentRequest.userId + "");
		params.put("receiverId", mAddCommentRequest.receiverId + "");
		params.put("content", mAddCommentRequest.content + "");
		params.put("recordDuration", mAddCommentRequest.recordDuration+"");
		params.put("commentType", 1+"");

		uploadUtil.uploadFile(mp3FilePath, fileKey, requestURL, params);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {

		runOnUiThread(new Runnable() {
			public void run() {
				mCustomProgressDialog1.dismiss();
			}
		});
		Intent intent = new Intent();

		if (responseCode == 1) {
			runOnUiThread(new Runnable() {
				public void run() {
					showToast(PostDetailsActivity.this, "发送成功", 1000);
					getPostComments();
				}
			});
		} else {
			intent.putExtra("flag", 0);
			runOnUiThread(new Runnable() {

				public void run() {
					showToast(PostDetailsActivity.this, "发送失败", 1000);
				}
			});
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mCustomProgressDialog1 != null) {
					mCustomProgressDialog1.setMessage("上传中");
					mCustomProgressDialog1.show();
				}
			}
		});
	}

	@Override
	public void initUpload(int fileSize) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mCustomProgressDialog1 != null) {
					mCustomProgressDialog1.setMessage("准备中");
					mCustomProgressDialog1.show();
				}
			}
		});
	}

	@Override
	public void onLeftClick() {
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
		if (Post == null)
			return;
		MobclickAgent.onEvent(this, "share");
		Intent intent=new Intent(this,MySharePlatformatActivity.class);
		String content="";
		if(Post.Content!=null&&!Post.Content.equals("")){
			if (Post.Content.length() > 30) {
				content = "我分享了“雅思口语”App中的一篇精彩内容，题目是"
						+ Post.Content.substring(0, 30)
						+ "，查看全文请点击 http://203.0.113.10:8006/ielts_sharelink.html";
			} else {
				content = "我分享了“雅思口语”App中的一篇精彩内容，题目是" + Post.Content + "，查看全文请点击http://203.0.113.10:8006/ielts_sharelink.html";
			}
		}
		intent.putExtra("content", content);
		intent.putExtra("title", Post.Theme);
		intent.putExtra("clickUrl", "http://203.0.113.10:8006/ielts_sharelink.html");
		if(Post.HasImage==1)
			intent.putExtra("imagePath", FileUtil.LOCAL_POST_IMAGE + File.separator + Post.Id + ".png");
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MyMediaPlayer.getInstance(0).resetMediaPlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Request code 66; the reply arrives as a PostModel, and ReceiveDataComplete renders it with
	 * setPostDetail.
	 */
	public void getPostDetails(){
		mNetworkDataAccessApi
				.sendRequest(
						66,
						"http://203.0.113.10:9010/Forum/getPostDetails"
						+ "?postId=" + postId,
						null);
	}

	@Override
	public void OnRetryGetData() {
		if (Post != null)
			setPostDetail();
		else
			getPostDetails();
	}

}
