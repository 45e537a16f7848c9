/*
 * Shows one answer together with its comments. onResume requests both the answer detail and its
 * comments while answer is null, and sendRequestSuccess branches on the response type. The detail
 * fills the user, the avatar and the player; the comments toggle the teacher review, the list and
 * the empty text; a SuccessResponse from a text comment reloads the comments and adds points.
 * CommentInput raises SendText or SendRecord. Voice comments go through UploadUtil, whose
 * onUploadDone moves to the UI thread and reloads the comments on success.
 */
package com.cyvatix.base.ui.practise;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.response.AnswerCommentsResponse;
import com.cyvatix.base.response.AnswerDetailResponse;
import com.cyvatix.base.response.model.AnswerModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.widget.MyRoundHead;
import com.cyvatix.base.widget.PlayerVoiceView;
import com.sydanex.project.json.TaotaoURL;
import com.sydanex.project.json.request.AddCommentRequest;
import com.sydanex.project.json.response.SuccessResponse;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.MainActivity;
import com.sydanex.project.ui.customView.CommentInput;
import com.sydanex.project.ui.customView.MyCommentsListView;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.customView.TeacherComment;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.UploadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个回答的详情: 题目("subjectTitle"), 回答者和回答的录音, 老师点评和大家的评论, 底部发文字或
 * 语音评论. 按 "answerId" 取回答和评论; 评论走程序的评论接口(对象类型 2). 从网页链接打开
 * ("skipto")时, 返回进入首页.
 */
public class UserAnswerDetailActivity extends BaseFragmentActivity implements CommentInput.CommentInputListener,
		UploadUtil.OnUploadProcessListener {

	private TextView title;
	private MyRoundHead header;
	private TextView username;
	private PlayerVoiceView player;
	private TeacherComment mTeacherComment;
	private MyCommentsListView commentsListView;
	private TextView nodata;
	private CommentInput mCommentInput;
	private int answerId;
	/**
	 * Set only by the detail response. If the detail fails, both requests are sent again on the
	 * next resume, even when the comments arrived.
	 */
	private AnswerModel answer = null;

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.user_answer_detail);
		baseTopBar = (MyTopBar) findViewById(R.id.answer_detail_topbar);
		title = (TextView) findViewById(R.id.answer_detail_title);
		header = (MyRoundHead) findViewById(R.id.answer_detail_header);
		username = (TextView) findViewById(R.id.answer_detail_username);
		player = (PlayerVoiceView) findViewById(R.id.answer_detail_play);
		mTeacherComment = (TeacherComment) findViewById(R.id.answer_detail_teachercomment);
		commentsListView = (MyCommentsListView) findViewById(R.id.answer_detail_comments);
		nodata = (TextView) findViewById(R.id.answer_detail_nodata);
		mCommentInput = (CommentInput) findViewById(R.id.answer_detail_commentinput);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("回答详情");
	}

	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		answerId = getIntent().getIntExtra("answerId", 0);
		title.setText(getIntent().getStringExtra("subjectTitle"));
		// answerId must be read first, because CommentInput is set up with object type 2 and this
		// id; a missing extra gives 0.
		mCommentInput.Init(2, answerId);
		mCommentInput.setCommentInputListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (answer == null) {
			ClientApi.getAnswerDetail(answerId);
			// Two separate requests whose responses may arrive in either order; each branch below
			// updates only its own views.
			ClientApi.getAnswerComments(answerId);
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof AnswerDetailResponse) {
			answer = ((AnswerDetailResponse) object).Answer;
			// A title passed in the Intent is kept; the answer's Content fills the title only when
			// none was passed.
			if (getIntent().getStringExtra("subjectTitle") == null) {
				title.setText(answer.Content);
			}
			username.setText(answer.UserName);
			BitmapApi.getBitmapApi().display(header, answer.UserAvatar);
			// The local file is named by answer Id, for example Id 57 gives LOCAL_TOEFL_RECORD +
			// "/57.mp3"; the upload URL and the duration are passed along with it.
			player.fillData(FileUtil.LOCAL_TOEFL_RECORD + File.separator + answer.Id + ".mp3",
					answer.ToeflUploadUrl, answer.Duration, true, false);
			player.setVoicePlayerBg(R.drawable.voice_player_bg);
		} else if (object instanceof AnswerCommentsResponse) {
			AnswerCommentsResponse temp = (AnswerCommentsResponse) object;
			// 有老师点评时"暂无评论"也不显示
			boolean reviewed = temp.TeacherReview != null && temp.TeacherReview.Hasreview != 0;
			if (reviewed) {
				mTeacherComment.loadData(temp.TeacherReview);
			}
			mTeacherComment.setVisibility(reviewed ? View.VISIBLE : View.GONE);
			// The list gets the raw list even when it is null. nodata shows only when there is
			// neither a review nor a comment: with a review and 0 comments it stays hidden, with
			// neither it is shown.
			boolean hasComments = temp.ToeflUploadComments != null && temp.ToeflUploadComments.size() > 0;
			commentsListView.loadAndShowList(this, temp.ToeflUploadComments);
			nodata.setVisibility(hasComments || reviewed ? View.GONE : View.VISIBLE);
		} else if (object instanceof SuccessResponse) {
			// 文字评论发表成功: 重取评论, 加积分
			ClientApi.getAnswerComments(answerId);
			// Points are added only here, for text comments; a voice upload only reloads the
			// comments.
			IntegralTask.AddIntegral(IntegralTask.NEW_COMMENT, true);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		// The toast wording depends on whether the failed request's urlId is 113.
		MyToast.showToast(urlId == 113 ? "没有网络,发表失败" : "没有网络,加载失败", 1000);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		MyToast.showToast(urlId == 113 ? "发表失败" : "加载失败", 1000);
	}

	@Override
	public void SendText(AddCommentRequest mAddCommentRequest) {
		ClientApi.addComment(mAddCommentRequest);
	}

	/**
	 * 语音评论同程序的 RecordCommentListActivity: 录音以 "mp3" 上传到评论接口
	 */
	@Override
	public void SendRecord(AddCommentRequest request, String mp3FilePath) {
		UploadUtil uploadUtil = UploadUtil.getInstance("audio/mp3");
		uploadUtil.setOnUploadProcessListener(this);
		// The request's fields are sent as string form parameters; String.valueOf turns a null
		// content into the text "null".
		Map<String, String> params = new HashMap<String, String>();
		params.put("objectType", String.valueOf(request.objectType));
		params.put("objectId", String.valueOf(request.objectId));
		params.put("userId", String.valueOf(request.userId));
		params.put("receiverId", String.valueOf(request.receiverId));
		params.put("content", String.valueOf(request.content));
		params.put("recordDuration", String.valueOf(request.recordDuration));
		params.put("commentType", "1");
		uploadUtil.uploadFile(mp3FilePath, "mp3", TaotaoURL.BASE_URL + "Comments/addComment", params);
	}

	@Override
	public void onUploadDone(final int responseCode, String message) {
		// The upload callback may arrive off the main thread; runOnUiThread moves the toast and
		// the reload onto it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 1 表示上传成功
				if (responseCode == 1) {
					MyToast.showToast("上传成功", 1000);
					ClientApi.getAnswerComments(answerId);
				} else {
					MyToast.showToast("上传失败", 1000);
				}
			}
		});
	}

	/**
	 * Upload progress is not shown.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}

	@Override
	public void onBackPressed() {
		// As in VideoDetailsActivity, a screen opened from a link starts MainActivity before
		// closing.
		if (getIntent().getBooleanExtra("skipto", false)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		super.onBackPressed();
	}
}
