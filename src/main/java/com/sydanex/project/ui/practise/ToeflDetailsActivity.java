/*
 * Shows one speaking question: its prompt and title, the speaker's audio walkthrough, the user's
 * own recorded answer and other users' answers. Loading runs as a chain. The details request (code
 * 54) or a cached copy triggers myHandler, which fills the screen and asks for the user's upload
 * (56). That reply, success or failure, shows the answer panel and asks for others' uploads (17).
 * Each network callback stores its response in a field and posts to one of several handlers, so
 * the view updates run on the main thread. A study-time thread runs while the screen is open and
 * is closed whenever the user leaves it.
 */
package com.sydanex.project.ui.practise;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.MyToeflUploadResponse;
import com.sydanex.project.json.response.PushToTeacherResponse;
import com.sydanex.project.json.response.ToeflDetailsResponse;
import com.sydanex.project.json.response.ToeflUploadResponse;
import com.sydanex.project.model.VocabularyDbModel;
import com.sydanex.project.task.AudioDownLoader;
import com.sydanex.project.task.CountStudyTimeThread;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.common.MySharePlatformatActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyDialog;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.customView.MyRecordPlay;
import com.sydanex.project.ui.customView.MySelectedNavigation;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.customView.ToeflUploadListView;
import com.sydanex.project.ui.user.LoginActivity;
import com.sydanex.project.ui.user.TeacherHomePageActivity;
import com.sydanex.project.utils.ACache;
import com.sydanex.project.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;

/**
 * Acts as the listener for the network API, the top bar's back and share buttons, the loading
 * view's retry, the dialog, and the newest/hottest/followed tabs for other users' uploads.
 */
public class ToeflDetailsActivity extends BaseActivity implements NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener,MyLoading.OnMyLoadingListener, MyDialog.OnMyDialog,MySelectedNavigation.OnMySelectedNavigationListener
{
	private TextView toeflQustion;
	private ImageView MyAvatar;// 用户头像
	private TextView myName;// 用户名
	private CustomProgressDialog1 mCustomProgressDialog1;
	private RelativeLayout hasStudy;
	private RelativeLayout hasNotStudy;
	private TextView beginAnswer;
	private MyRecordPlay playMyUpload;
	private TextView pushToTeacher;
	private MyLoading mMyLoading;
	private TextView zanNums;
	private TextView commentNums;
	private ImageView comment;
	private ImageView teacherHead;
	private TextView readDetails;
	private TextView teacherName;
	/**
	 * Shared by almost every method below; it is null until the cache or request 54 supplies it,
	 * and onStart refetches when it has fewer than two practises.
	 */
	private ToeflDetailsResponse mToeflDetailsResponse = null; //TOEFL详情
	/**
	 * Stays null until request 56 succeeds; showMyUploadStutas treats null as not yet answered.
	 */
	private MyToeflUploadResponse mMyToeflUploadResponse = null;//获取我的上传
	private NetworkDataAccessApi mNetworkDataAccessApi;
	private ACache myACache;
	private ToeflUploadResponse mOtherUploadRecResponse = null; //其他人的上传
	/**
	 * Read from the "toeflId" extra on every onStart, with 0 when the extra is missing; it keys
	 * the cache directory and every request URL.
	 */
	private int toeflId = 0;
	/**
	 * -1 marks a user who is not logged in, as the begin-answer and showUserInfo checks show.
	 */
	private int userId = 0;
	private TextView loading_o;
	/**
	 * Index into practises of the clip the walkthrough button plays; it starts at 1 because entry
	 * 0 supplies the question text.
	 */
	private int indexPlay = 1;
	private ImageView teacherPlay;
	/**
	 * Set in onPause and cleared in onResume, so the clip-to-clip chain stops once the screen is
	 * hidden.
	 */
	private boolean isPause = false;
	private CountStudyTimeThread mCountStudyTimeThread;
	private ProgressBar teacherPlayLoading;
	private TextView info_tips;
	/**
	 * Receives message 200 from MyMediaPlayer when a clip finishes and starts the next one. That
	 * makes the walkthrough play entries 1 to size - 1 in order.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 200:// 播放完成
					// With 4 practises the chain plays 1, then 2, then 3; at 3 the test 3 < 3
					// fails, so indexPlay goes back to 1 and the next tap replays from the first
					// clip.
					if (indexPlay < mToeflDetailsResponse.practises.size() - 1 && !isPause)
					{
						indexPlay++;
						String path = FileUtil.LOCAL_VOCABULARY_PATH + File.separator + mToeflDetailsResponse.practises.get(indexPlay).VocabularyId + File.separator + FileUtil.AUDIO + File.separator + mToeflDetailsResponse.practises.get(indexPlay).Id + ".mp3";
						MyMediaPlayer.getInstance().loopPlay(path, mToeflDetailsResponse.practises.get(indexPlay).AudioUrl, teacherPlay,teacherPlayLoading, handler);
					}
					else
						indexPlay = 1; // 播完了，再点从第一句播起
					break;
			}
		};
	};
	private MyDialog mMyDialog;
	private TextView addcache;
	int userFlag = 0;
	VocabularyDbModel mVocabularyDbModel = new VocabularyDbModel();
	/**
	 * True once the question's audio is in the local database; refreshed by showIsDownload and set
	 * by the add-to-cache click.
	 */
	private boolean isCached = false;

	/**
	 * Message 200 means mToeflDetailsResponse is ready. Any exception while filling the screen
	 * turns into the loading view's error state rather than a crash; 500 shows that state
	 * directly.
	 */
	Handler myHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 200:// 成功
					try
					{
						// showToeflData must run first because it reads practises.get(0).
						// getMyToeflUploads then starts the rest of the request chain.
						showToeflData();// 显示数据
						getMyToeflUploads();
						showTeacherinfo();
						showIsDownload();
						mMyLoading.closeLoading();
					}
					catch (Exception e)
					{
						mMyLoading.showLoadingError();
					}
					break;
				case 500:
					mMyLoading.showLoadingError();
					break;
			}
		};
	};

	/**
	 * 显示讲解人的信息
	 */
	private void showTeacherinfo()
	{
		// Fills the speaker panel; the avatar is downloaded to a file named after SpeakerId, which
		// onClick also uses to open the speaker's home page.
		teacherName.setText(mToeflDetailsResponse.mToeflModel.SpeakerName);
		ImageDownLoader.getImageDownLoader().init(this, mToeflDetailsResponse.mToeflModel.SpeakerAvatar, FileUtil.LOCAL_AVATAR_PATH + File.separator + mToeflDetailsResponse.mToeflModel.SpeakerId + ".png",
				teacherHead, 1);
		
	}

	/**
	 * 获取我的录音
	 */
	Handler myToeflUploadHandler = new Handler()
	{
		// Both outcomes of request 56 take the same path: render whatever is in
		// mMyToeflUploadResponse, then load the newest tab (type 1) of others' uploads.
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 200:// 成功
					showMyUploadStutas();
					getOtherUploadrecs(1);
					break;
				case 500://未练习
					showMyUploadStutas();
					getOtherUploadrecs(1);
					break;
			}
		};
	};

	// 显示我的录音状态
	private void showMyUploadStutas()
	{
		// Three states: no response at all or a model with Id 0 both show the begin-answer panel.
		// Any real upload shows the playback panel with its like and comment counts.
		if (mMyToeflUploadResponse == null)
		{
			hasNotStudy.setVisibility(View.VISIBLE);
			hasStudy.setVisibility(View.GONE);
			beginAnswer.setText("开始答题");
		}
		else if (mMyToeflUploadResponse.mMyToeflUploadModel == null || mMyToeflUploadResponse.mMyToeflUploadModel.Id == 0)
		{
			hasNotStudy.setVisibility(View.VISIBLE);
			hasStudy.setVisibility(View.GONE);
			beginAnswer.setText("开始答题");
		}
		else
		{
			// The question is set again here as well as in showToeflData, so the text is in place
			// even when this runs after a fresh upload.
			toeflQustion.setText(mToeflDetailsResponse.getPractises().get(0).PhraseEN); //设置问题
			// The local copy is named toeflId-userId.mp3, for example 12-345.mp3; the remote URL
			// and duration come from the upload model.
			playMyUpload.initAudioInfo(FileUtil.LOCAL_TOEFL_RECORD + File.separator + toeflId + "-" + userId + ".mp3", mMyToeflUploadResponse.mMyToeflUploadModel.ToeflUploadUrl,mMyToeflUploadResponse.mMyToeflUploadModel.Duration,0);
			beginAnswer.setText("重新答题");
			hasNotStudy.setVisibility(View.GONE);
			hasStudy.setVisibility(View.VISIBLE);
			zanNums.setText(mMyToeflUploadResponse.mMyToeflUploadModel.ZanNums + "");
			commentNums.setText(mMyToeflUploadResponse.mMyToeflUploadModel.CommentNums + "");
			// HasReply 0 offers to ask a teacher for a review. 1 means a request is pending and
			// the click listener is removed. Any other value means a reply exists and the button
			// opens it.
			if (mMyToeflUploadResponse.HasReply == 0)
			{
				pushToTeacher.setText("名师点评");
			}
			else if(mMyToeflUploadResponse.HasReply==1)
			{
				pushToTeacher.setText("等待回复");
				// setAllListener, which onStart calls, attaches this listener again the next time
				// the screen starts.
				pushToTeacher.setOnClickListener(null);
			}else
			{
				pushToTeacher.setText("查看回复");
			}
		}

	}

	Handler OtherUploadRecHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 200:// 成功
					// Shows the list when the response holds at least one upload and the empty
					// label otherwise; the loading label is hidden in every branch.
					if (mOtherUploadRecResponse.getToeflUploads().size() > 0)
					{
						toeflUploadsShow.setVisibility(View.VISIBLE);
						mToeflUploadListView.loadToeflUploads(ToeflDetailsActivity.this, mOtherUploadRecResponse.getToeflUploads(), 0);
						loading_o.setVisibility(View.GONE);
						nodata.setVisibility(View.GONE);
					}
					else
					{
						toeflUploadsShow.setVisibility(View.GONE);
						loading_o.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}
					break;
				case 500:
					toeflUploadsShow.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					loading_o.setVisibility(View.GONE);									
					break;
			}
		};
	};
	private LinearLayout toeflUploadsShow;
	private ToeflUploadListView mToeflUploadListView;
	private TextView nodata;
	private MySelectedNavigation mMySelectedNavigation;

	private MyTopBar mMyTopBar;
	View view;
	Handler downLoadAudioMapHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toefldetails);
		toeflQustion = (TextView) findViewById(R.id.toefldetail_qustion);
		MyAvatar = (ImageView) findViewById(R.id.toefldetailavatar);
		myName = (TextView) findViewById(R.id.toefldetils_username);
		hasStudy = (RelativeLayout) findViewById(R.id.toefldetils_has_study);
		playMyUpload = (MyRecordPlay) findViewById(R.id.toefldetils_playMyUpload);
		pushToTeacher = (TextView) findViewById(R.id.toefldetils_pushtoteacher);
		zanNums = (TextView) findViewById(R.id.toefldetails_zan_nums);
		commentNums = (TextView) findViewById(R.id.toefldetails_comment_nums);
		comment = (ImageView) findViewById(R.id.toefldetails_comment);
		hasNotStudy = (RelativeLayout) findViewById(R.id.toefldetails_not_study);
		beginAnswer = (TextView) findViewById(R.id.toefldetails_begin_answer);
		mMySelectedNavigation=(MySelectedNavigation) findViewById(R.id.toefldetail_selectNavcigation);
		mMySelectedNavigation.setOnMySelectedNavigationListener(this);
		toeflUploadsShow = (LinearLayout) findViewById(R.id.toeflUploadsShow);
		teacherPlay = (ImageView) findViewById(R.id.user_upload_list_teacher_play);
		addcache = (TextView) findViewById(R.id.addcache);
		mToeflUploadListView = (ToeflUploadListView) findViewById(R.id.toeflUpload_list);
		mMyDialog = new MyDialog(this);
		mMyDialog.setOnMyDialog(this);
		view = LayoutInflater.from(this).inflate(R.layout.title_popup, null);
		loading_o = (TextView) findViewById(R.id.loading_other);
		nodata = (TextView) findViewById(R.id.no_data);
		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
		mMyTopBar = (MyTopBar) findViewById(R.id.user_uploadrec_list_topbar);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setRightText("分享");
		mMyTopBar.setRightVisibility(true);
		mMyLoading = (MyLoading) findViewById(R.id.loading_U);
		mMyLoading.setOnMyLoadingListener(this);
		teacherPlayLoading = (ProgressBar) findViewById(R.id.user_upload_list_teacher_play_loading);
		info_tips = (TextView) findViewById(R.id.info_tips);
		readDetails = (TextView) findViewById(R.id.followPractise);
		teacherHead = (ImageView) findViewById(R.id.teacher_head);
		teacherName = (TextView) findViewById(R.id.teacher_name);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		toeflId = this.getIntent().getIntExtra("toeflId", 0);
		// Each question gets its own cache directory, so cached details never mix between
		// questions.
		myACache = ACache.get(new File(FileUtil.CACHE_PATH + File.separator + "userUploadRec" + toeflId));
		userId =  UserInfo.getIns().Id;
		setAllListener();
		// The timer thread is created only when none exists; the methods that leave the screen
		// close it and null it, so coming back starts a fresh one.
		if (mCountStudyTimeThread == null)
		{
			 mCountStudyTimeThread = new CountStudyTimeThread(this);
			 mCountStudyTimeThread.start();
		}
		// A cached or in-memory response is used only when it holds at least two practises,
		// because index 0 is the question and playback starts at 1. Otherwise the details are
		// requested again.
		if (mToeflDetailsResponse == null)
		{
			mToeflDetailsResponse = (ToeflDetailsResponse) myACache.getAsObject("mToeflDetailsResponse");
			if (mToeflDetailsResponse != null)
			{
				if (mToeflDetailsResponse.practises == null || mToeflDetailsResponse.practises.size() <= 1)
				{
					getToeflDetails();
				}
				else
				{
					myHandler.sendEmptyMessage(200);
				}
			}
			else
			{
				getToeflDetails();
			}
		}
		else if (mToeflDetailsResponse.practises == null || mToeflDetailsResponse.practises.size() <= 1)
		{
			getToeflDetails();
		}
		else
		{
			myHandler.sendEmptyMessage(200);
		}
		// userId is reread on each onStart, so returning from LoginActivity updates the avatar and
		// name without separate result handling.
		showUserInfo();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Lets the next finished clip continue the walkthrough chain.
		isPause = false;
	}

	@Override
	protected void setAllListener()
	{
		// Runs on every onStart, which also restores the review button's listener after
		// showMyUploadStutas removed it.
		super.setAllListener();
		beginAnswer.setOnClickListener(this);
		playMyUpload.setOnClickListener(this);
		pushToTeacher.setOnClickListener(this);
		readDetails.setOnClickListener(this);
		comment.setOnClickListener(this);
		teacherPlay.setOnClickListener(this);
		teacherHead.setOnClickListener(this);
		addcache.setOnClickListener(this);
	}

	private static final int UPLOAD = 1;
	private static final int LOGIN = 2;

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.addcache:// 添加到缓存
				// Adding is one-way: once isCached is true, further taps only show a toast.
				if(isCached){
					MyToast.showToast("该题已经添加缓存", 1000);
				}
				else
				{
					VocabularyDbModel ToeflDbModel=new VocabularyDbModel();
					// Saves the model to the database with type 1 and then downloads every
					// practise's audio; nothing happens until the details have loaded.
					if (mToeflDetailsResponse!=null && mToeflDetailsResponse.mToeflModel!=null) {
						addcache.setText("已添加缓存");
						ToeflDbModel.saveVocebularyToDb(mToeflDetailsResponse.mToeflModel,1);
						downLoadAudioMap();
						isCached = true;
					}
				}
				break;
			case R.id.toefldetils_pushtoteacher: // 推送
				// Sends request 57 and sets HasReply to 1 at once, so a second tap does nothing
				// while the request is out; the three error callbacks set it back to 0.
				if(mMyToeflUploadResponse.HasReply==0){
					mNetworkDataAccessApi.sendRequest(57, "http://203.0.113.10:9010/ToeflDetailPage/pushUploadRecordToTeacher?" + "toeflUploadId=" + mMyToeflUploadResponse.mMyToeflUploadModel.Id + "&teacherId=" + mToeflDetailsResponse.mToeflModel.SpeakerId,
							null);
					mMyToeflUploadResponse.HasReply=1;
				}else if(mMyToeflUploadResponse.HasReply==2) {
					Intent intent2 = new Intent(ToeflDetailsActivity.this,RecordCommentListActivity.class);
					intent2.putExtra("uploadRecId", mMyToeflUploadResponse.mMyToeflUploadModel.Id);
					intent2.putExtra("receiverId", userId);
					startActivity(intent2);
				}
				break;
			case R.id.toefldetails_comment: //查看评论
				Intent intent2 = new Intent(ToeflDetailsActivity.this,RecordCommentListActivity.class);
				intent2.putExtra("uploadRecId", mMyToeflUploadResponse.mMyToeflUploadModel.Id);
				intent2.putExtra("receiverId", userId);
				startActivity(intent2);
				break;
			case R.id.toefldetails_begin_answer:// 开始答题
				MobclickAgent.onEvent(this, "startAnswer");
				// When the user is logged in, the answer screen opens for result UPLOAD, carrying
				// the model and the question text from practises entry 0.
				if (userId != -1) //判断是否登陆
				{
					if (mToeflDetailsResponse != null)
					{
						if (mToeflDetailsResponse.mToeflModel != null)
						{
							Intent intent = new Intent(this , PrepareActivity.class);
							intent.putExtra("toefl", mToeflDetailsResponse.mToeflModel); //toefl对象
							intent.putExtra("describ", mToeflDetailsResponse.practises.get(0).PhraseEN);//题目
							startActivityForResult(intent, UPLOAD); //开始答题
						}
					}
				}
				else
				{
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, LOGIN);
				}

				break;
			case R.id.teacher_head: //查看主页
				Intent intent1 = new Intent(this, TeacherHomePageActivity.class);
				intent1.putExtra("teacherId", mToeflDetailsResponse.mToeflModel.SpeakerId);
				intent1.putExtra("teacherName", mToeflDetailsResponse.mToeflModel.SpeakerName);
				startActivity(intent1);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.user_upload_list_teacher_play://播放讲解
				// Builds the same local path as the completion handler, from the practise's
				// VocabularyId and Id, so a tap starts at the current indexPlay and the handler
				// continues from there.
				String path = FileUtil.LOCAL_VOCABULARY_PATH + File.separator + mToeflDetailsResponse.practises.get(indexPlay).VocabularyId + File.separator + FileUtil.AUDIO + File.separator + mToeflDetailsResponse.practises.get(indexPlay).Id + ".mp3";
				MyMediaPlayer.getInstance(1).loopPlay(path, mToeflDetailsResponse.practises.get(indexPlay).AudioUrl, teacherPlay,teacherPlayLoading, handler);
				break;
			case R.id.followPractise:// 跟我练习
				MobclickAgent.onEvent(this, "followPratices");
				// The timer is stopped before the practise list opens; onStart creates a new one
				// when this screen returns.
				mCountStudyTimeThread.closeStudy();
				mCountStudyTimeThread = null;
				Intent intent = new Intent(ToeflDetailsActivity.this, PractiseListActivity.class);
				intent.putExtra("list", (Serializable)mToeflDetailsResponse.getPractises());
				intent.putExtra("toefl", mToeflDetailsResponse.mToeflModel);
				intent.putExtra("vocabulayImage", mToeflDetailsResponse.mToeflModel.ImageUrl);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a result code of 200 from the answer screen counts; the label is updated at once
		// and request 56 reloads the upload, which again leads to request 17.
		if (resultCode == 200 && requestCode == UPLOAD)
		{
			beginAnswer.setText("重新答题");
			getMyToeflUploads();
		}

	}
	@Override
	public void onLeftClick()
	{
		// Stops the timer before finishing so it does not outlive the screen.
		if (mCountStudyTimeThread!=null) {
			mCountStudyTimeThread.closeStudy();
			mCountStudyTimeThread=null;
		}
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v)
	{
				if(mToeflDetailsResponse!=null){
					MobclickAgent.onEvent(this, "share");
					if (mCountStudyTimeThread != null) {
						mCountStudyTimeThread.closeStudy();
						mCountStudyTimeThread=null;
					}
					String title = "";
					// The share text uses the title up to its last '-'. For "Speaking-07" that is
					// "Speaking"; a title without '-' is used whole.
					if (mToeflDetailsResponse.mToeflModel.Title.contains("-")) {
						title = mToeflDetailsResponse.mToeflModel.Title.substring(0, mToeflDetailsResponse.mToeflModel.Title.lastIndexOf("-"));
					}
					else {
						title = mToeflDetailsResponse.mToeflModel.Title;
					}
					Intent intent = new Intent(this, MySharePlatformatActivity.class);
					String content =  "我正在使用“雅思口语”App练习真题"+title+"，名师范文+外教录音请看 http://203.0.113.10:8006/ielts_sharelink.html";
					intent.putExtra("content", content);
					intent.putExtra("title", mToeflDetailsResponse.mToeflModel.Describe);
					intent.putExtra("clickUrl", "http://203.0.113.10:8006/ielts_sharelink.html");
					startActivity(intent);
				}
	}

	@Override
	public void OnRetryGetData()
	{
		getToeflDetails();
	}

	@Override
	public void ReceiveDataComplete(Object object)
	{
		if (object instanceof ToeflDetailsResponse) //托福详情
		{
			mToeflDetailsResponse = (ToeflDetailsResponse) object;
			// The details are cached with 24 * 60 * 60 = 86400, one day counted in seconds, as the
			// lifetime; onStart reads them back under the same key.
			myACache.put("mToeflDetailsResponse", mToeflDetailsResponse, 24 * 60 * 60);
			myHandler.sendEmptyMessage(200);
		}
		if (object instanceof MyToeflUploadResponse)// 我的上传记录
		{
			mMyToeflUploadResponse = (MyToeflUploadResponse) object;
			// Message 200 leads to showMyUploadStutas and then request 17.
			myToeflUploadHandler.sendEmptyMessage(200);
		}
		if(object instanceof PushToTeacherResponse){ //等待老师回复
			MyToast.showToast("提交成功", 1000);
			pushToTeacher.setText("等待回复");
		}
		if(object instanceof ToeflUploadResponse){
			mOtherUploadRecResponse=(ToeflUploadResponse) object;
			if (mOtherUploadRecResponse != null)
			{
				OtherUploadRecHandler.sendEmptyMessage(200);
			}
			else
			{
				OtherUploadRecHandler.sendEmptyMessage(500);
			}
		}
	}

	@Override
	public void ReceiveDataNetError(Object object)
	{
		ErrorResponse mErrorResponse = (ErrorResponse) object;
		// Error codes match the request codes sent in this class. 4 and 54 show the full-screen
		// error with retry, 17 shows the empty label, 56 falls through to the not-answered panel,
		// and 57 reopens the review request.
		switch (mErrorResponse.INTERFACE_CODE)
		{
			case 4:
				mMyLoading.showLoadingError();
				break;
			case 54:// 详情
				mMyLoading.showLoadingError();
				break;
			case 17:// 获取其他人的练习
				loading_o.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				break;
			case 56:// 获取我的上传
				myToeflUploadHandler.sendEmptyMessage(500);
				break;
			case 57: //推送名师点评
				// Undoes the pending state set in onClick, so the user can send the review request
				// again.
				mMyToeflUploadResponse.HasReply = 0;
				MyToast.showToast("提交失败", 1000);
				break;
		}
	}

	@Override
	public void ReceiveDataServerError(Object object)
	{
		ErrorResponse mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE)
		{
			case 4:
				mMyLoading.showLoadingError();
				break;
			case 54:// 详情
				mMyLoading.showLoadingError();
				break;
			case 17:// 获取其他人的练习
				toeflUploadsShow.setVisibility(View.GONE);
				loading_o.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				break;
			case 56:// 获取我的上传
				myToeflUploadHandler.sendEmptyMessage(500);
				break;
			case 57: //推送名师点评
				mMyToeflUploadResponse.HasReply = 0;
				MyToast.showToast("提交失败", 1000);
				break;
		}
	}

	@Override
	public void ReceiveDataOverTime(Object object)
	{
		ErrorResponse mErrorResponse = (ErrorResponse) object;
		switch (mErrorResponse.INTERFACE_CODE)
		{
			case 4:
				mMyLoading.showLoadingError();
				break;
			case 54:// 详情
				mMyLoading.showLoadingError();
				break;
			case 17:// 获取其他人的练习
				toeflUploadsShow.setVisibility(View.GONE);
				loading_o.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				break;
			case 56:// 获取我的上传
				myToeflUploadHandler.sendEmptyMessage(500);
				break;
			case 57: //推送名师点评
				mMyToeflUploadResponse.HasReply = 0;
				MyToast.showToast("提交失败", 1000);
				break;
		}
	}

	@Override
	public void ReceiveDataCancelled(Object object)
	{

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops any clip and blocks the completion handler from starting the next one.
		isPause = true;
		MyMediaPlayer.getInstance().resetMediaPlayer();

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (mCountStudyTimeThread!=null) {
			mCountStudyTimeThread.closeStudy();
			mCountStudyTimeThread=null;
		}
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the timer if no earlier exit path already did.
		if (mCountStudyTimeThread != null)
		{
			mCountStudyTimeThread.closeStudy();
			mCountStudyTimeThread = null;
		}
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
	}

	private MediaPlayer mPlayer;

	@Override
	public void confirm(int isCheck)
	{
		// Shows the progress dialog with a preparing message whenever the dialog is confirmed; the
		// isCheck value is not used.
		mCustomProgressDialog1.setMessage("准备中");
		mCustomProgressDialog1.show();
	}

	@Override
	public void cancel()
	{

	}
	/*
	 * 获取托福详情
	 */
	private void getToeflDetails()
	{
		// The loading view is shown first, so retry and error states have something to update.
		mMyLoading.showLoading();
		mNetworkDataAccessApi.sendRequest(54, "http://203.0.113.10:9010/ToeflDetailPage/getToeflDetails?" + "toeflId=" + toeflId, null);
	}

	/*
	 * 获取托福其他人的练习(type:1:最新 2：最热 3：关注)
	 */

	private void getOtherUploadrecs(int type)
	{
		// type picks the tab: 1 newest, 2 hottest, 3 followed. The current user id is read fresh
		// here rather than from the field.
		int userId = UserInfo.getIns().Id;
		mNetworkDataAccessApi.sendRequest(17, "http://203.0.113.10:9010/ToeflDetailPage/getOtherUploadRecords?" + "toeflId=" + toeflId + "&myId=" + userId+ "&type="+type, null);
	}

	/**
	 * 获取我的上传记录
	 */
	private void getMyToeflUploads()
	{
		// Request 56 returns the current user's upload for this question; userId is -1 when the
		// user is not logged in.
		mNetworkDataAccessApi.sendRequest(56, "http://203.0.113.10:9010/ToeflDetailPage/getMyToeflUpload?" + "toeflId=" + toeflId + "&userId=" + userId, null);
	}

	//显示用户信息
	private void showUserInfo()
	{
		// Nothing is shown for a user who is not logged in; the avatar is stored as a file named
		// after userId.
		if (userId != -1)
		{
			ImageDownLoader.getImageDownLoader().init(this, UserInfo.getIns().AvatarUrl, FileUtil.LOCAL_AVATAR_PATH + File.separator + userId + ".png", MyAvatar, 1);
			myName.setText(UserInfo.getIns().UserName);
		}
	}

	/**
	 * 显示顶栏信息
	 */
	private void showToeflData()
	{
		toeflQustion.setText(mToeflDetailsResponse.getPractises().get(0).PhraseEN);
		// A title with '-' is split at its last '-'. "Speaking-07" gives "Speaking" as the main
		// title and "07" in the second line, which is made visible only in this case.
		if (mToeflDetailsResponse.mToeflModel.Title.contains("-")) {
			mMyTopBar.setCenterDownVisibility(true);
			mMyTopBar.setCenterDownTilte(mToeflDetailsResponse.mToeflModel.Title.substring(mToeflDetailsResponse.mToeflModel.Title.lastIndexOf("-")+1));
			mMyTopBar.setCenterTitle(mToeflDetailsResponse.mToeflModel.Title.substring(0, mToeflDetailsResponse.mToeflModel.Title.lastIndexOf("-")));
		}
		else {
			mMyTopBar.setCenterTitle(mToeflDetailsResponse.mToeflModel.Title);
		}

	}
	
	@Override
	public void getNewest() {                   //最新
		// Each tab of the navigation view re-queries request 17 with its own type.
		getOtherUploadrecs(1);
	}

	@Override
	public void getHotest() {                //最热
		getOtherUploadrecs(2);
	}
	@Override
	public void getAttention() {                //关注
		getOtherUploadrecs(3);
	}
	
	public void downLoadAudioMap()
	{
		// Starts one AudioDownLoader per practise. Files go under the model's Id directory, and
		// each is named after the practise's Id.
		if (mToeflDetailsResponse.getPractises().size()>0) 
		{
			for (int i = 0;i<mToeflDetailsResponse.getPractises().size(); i++)
			{
				String path = FileUtil.LOCAL_VOCABULARY_PATH + File.separator + mToeflDetailsResponse.mToeflModel.Id + File.separator + FileUtil.AUDIO + File.separator + mToeflDetailsResponse.getPractises().get(i).Id + ".mp3";
				AudioDownLoader audioDownLoader = new AudioDownLoader(this, mToeflDetailsResponse.getPractises().get(i).AudioUrl, path, downLoadAudioMapHandler,mToeflDetailsResponse.getPractises().get(i).Id);
				audioDownLoader.loadAudio();
			}
		}
	}

	private void showIsDownload(){
		VocabularyDbModel v = new VocabularyDbModel();
		// Asks the local database whether this model's Id was saved, so the cache label stays
		// correct after a restart.
		isCached = v.isDownload(mToeflDetailsResponse.mToeflModel.Id);
		if(isCached){
			addcache.setText("已添加缓存");
		}
	}
}
