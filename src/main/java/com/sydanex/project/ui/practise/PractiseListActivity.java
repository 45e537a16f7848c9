/*
 * Runs a phrase-practice screen for one ToeflModel. It shows the model's phrase list, and for each
 * phrase it can play the downloaded mp3, record the user reading it through a RecognizerTask,
 * score the recognised words, and replay the recording. List-row callbacks and the loop-play
 * button all share one MediaPlayer, one recognizer and one compare thread, so each callback first
 * clears the others through resetMediaPlayer, resetSpeechRecognition, resetCompare and
 * resetButton. PLAY_TYPE decides which buttons the handlers and the completion listener update.
 * Downloads report back through Handlers, and a successful model-file download re-enters doRecord.
 * Scores go back into the in-memory list and the local database.
 */
package com.sydanex.project.ui.practise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.response.PractiseModel;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.model.PractiseDbModel;
import com.sydanex.project.model.VocabularyDbModel;
import com.sydanex.project.sphinx.AudioPlayThread;
import com.sydanex.project.sphinx.RecognitionListener;
import com.sydanex.project.sphinx.RecognizerTask;
import com.sydanex.project.task.AudioDownLoader;
import com.sydanex.project.task.CountStudyTimeThread;
import com.sydanex.project.task.FileDownloader;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.adapter.PractiseAdapter;
import com.sydanex.project.ui.common.SharePlatformActivity;
import com.sydanex.project.ui.customView.ActionItem;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.ui.customView.PractiseListView;
import com.sydanex.project.ui.customView.TitlePopup;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.NotifyUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PractiseListActivity extends BaseActivity implements
		RecognitionListener, PractiseListView.OnPractiseListener,
		TitlePopup.OnItemOnClickListener, MyTopBar.OnMyTopBarListener,
		MyLoading.OnMyLoadingListener {
	/**
	 * Values of mMediaPlayerState. PREPARE means the player holds no source, so the next doPlay
	 * loads the selected phrase. PLAYING and PAUSED also double as the message codes sent to
	 * playButtonHandler.
	 */
	private static final int PREPARE = 0;
	private static final int PLAYING = 1;
	private static final int PAUSED = 2;
	/**
	 * Values of mMediaRecorderState. RECORDING is set only after setModelFiles succeeds in
	 * doRecord.
	 */
	private static final int NOT_RECORDING = 0;
	private static final int RECORDING = 1;
	/**
	 * Values of mCompareState. COMPARING is set together with a new playThread in doCompare.
	 */
	private static final int NOT_COMPARING = 0;
	private static final int COMPARING = 1;

	static {
		// The native library loads in the static initializer, when the class is first initialised
		// and before any instance exists. If it is missing, class initialisation fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("pocketsphinx_jni");
	}

	/**
	 * This field is static, so its value carries over into later instances of this activity. Value
	 * 0 is loop play through all phrases and 1 is single-row play, record or compare. The
	 * completion listener and OnPlay also test for 2.
	 */
	private static int PLAY_TYPE = 0;
	/**
	 * This is the index into practiseList of the phrase loop play is on. Index 0 holds the text
	 * shown as the question, so loopPlay restarts from 1.
	 */
	private static int playIndex = 0;
	
	private PractiseListView practiseListView;
	private PractiseAdapter practiseAdapter;
	private MediaPlayer mPlayer;
	private ImageView mPlayImageView;
	private ProgressBar mPlayProgressBar;
	private ImageView mRecImageView;
	private ProgressBar mRecProgressBar;
	private ImageView mComImageView;
	private ToeflModel mToeflModel;
	private TextView qustion;
	private TextView speakerName;// 演说者
	private ImageView speakeravatar;// 演说者头像
	 
	private AudioPlayThread playThread = null; 
	public boolean flag = true;
	private ImageView imageViewRecing;
	private TextView textRec;
	private int mMediaPlayerState = PREPARE;
	private int mMediaRecorderState = NOT_RECORDING;
	private int mCompareState = NOT_COMPARING;
	/**
	 * This is the .rec file the recognizer writes and doCompare plays back. doRecord and
	 * OnCommpare build it in the same form, so compare finds what record wrote.
	 */
	private String mRecordFilePath;
	
	private RecognizerTask mRecognizerTask;
	private Thread mRecordThread;
	private TitlePopup titlePopup;
	View view;
	private String vocabularyImagePath;
	/**
	 * This is the phrase list passed in the intent. requestData uses it, and saves it, only when
	 * the database has nothing for this model.
	 */
	private List<PractiseModel> practiseList_temp;
	private MyTopBar mMyTopBar;
	private MyLoading mMyLoading;
	private final int CLOSE_PIAY = 1;
	private final int CLOSE_RECORD = 2;
	/**
	 * This is the row index that doPlay, doRecord, splitResults and changeCNcolor all read. Row
	 * callbacks and loopPlay overwrite it.
	 */
	private int selectIndex = 0;
	private int LOGIN = 1;
	private String dicUrl = ""; // 发音字典下载地址
	private String dicPath = ""; // 发音字典存储地址
	private String lmUrl = ""; // 语言模型下载地址
	private String lmPath = ""; // 语言模型存储地址
	private CountStudyTimeThread mCountStudyTimeThread;
	int userId = 0;
	/**
	 * These are the row positions recorded since points were last awarded. OnRecord skips
	 * duplicates, and splitResults clears the list after awarding.
	 */
	private List<Integer> practises = new ArrayList<Integer>();
	 

	/**
	 * Set to 1 while doRecord waits for its model files. downLoadDicHandler uses it to call
	 * doRecord once, and only when that call was deferred.
	 */
	private int recordFlag = 0;
	private VocabularyDbModel mVocabularyDbModel = new VocabularyDbModel();
	private List<PractiseModel> practiseList = null;
	private PractiseDbModel practiseDb = new PractiseDbModel();
	private ImageView loopPlayView;
	public String tempFile = "";
	public String mp3File = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practise);

		// 实例化popupWindow
		view = LayoutInflater.from(PractiseListActivity.this).inflate(
				R.layout.title_popup, null);
		// initView must run before onStart, because requestData writes into the views it looks up.
		// initMedia creates the player that doPlay uses.
		initView();
		initMedia();

		// The list view is bound here because requestData, called from onStart, gives it an
		// adapter.
		practiseListView = (PractiseListView) findViewById(R.id.practise_list);
		practiseListView.setOnPractiseListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The extras are re-read on every start, so mToeflModel and the fallback list always come
		// from the current intent.
		Intent intent = getIntent();
		vocabularyImagePath = intent.getStringExtra("vocabulayImage");
		mToeflModel = (ToeflModel) intent.getSerializableExtra("toefl");
		practiseList_temp = (List<PractiseModel>) intent
				.getSerializableExtra("list");

		setAllListener();

		userId = UserInfo.getIns().Id;
		// Runs on every start, so each return to this screen reloads the list; the previous
		// study-time thread is closed before a new one starts.
		requestData();
		if (mCountStudyTimeThread != null) {
			mCountStudyTimeThread.closeStudy();
		}
		mCountStudyTimeThread = new CountStudyTimeThread(this);
		mCountStudyTimeThread.start();
	}

	/**
	 * 初始化布局元素
	 */
	private void initView() {
		mMyTopBar = (MyTopBar) findViewById(R.id.practise_topbar);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setRightText("更多");
		titlePopup = new TitlePopup(this);
		titlePopup.addAction(new ActionItem("评论"));
		titlePopup.addAction(new ActionItem("分享"));
		titlePopup.addAction(new ActionItem("下载"));
		titlePopup.setItemOnClickListener(this);
		qustion = (TextView) findViewById(R.id.qustion);
		speakerName = (TextView) findViewById(R.id.speakerName);
		speakeravatar = (ImageView) findViewById(R.id.speakeravatar);
		mMyLoading = (MyLoading) findViewById(R.id.loading_practise);
		mMyLoading.setOnMyLoadingListener(this);
		
		loopPlayView = (ImageView) findViewById(R.id.loopPlay);		
	}

	/**
	 * 从本地或者服务器获取短句列表
	 */
	 
	private void requestData(){
		// The database lookup is keyed by the model Id. A null or empty result falls back to the
		// intent list, which then must hold at least one entry, because entry 0 is read for the
		// question.
		practiseList = practiseDb.getPractises(mToeflModel.Id);
		if (practiseList == null || practiseList.size() < 1) {
			practiseList = practiseList_temp;
			practiseDb.savePractiseToDb(practiseList);
		}
		practiseAdapter = new PractiseAdapter(PractiseListActivity.this,
				practiseList);
		practiseListView.setDetialAdapter(practiseAdapter);
		//初始化第一句
		qustion.setText(practiseList.get(0).PhraseEN);
		//关闭Loading
		mMyLoading.closeLoading();
		// 头像及 title
		ImageDownLoader.getImageDownLoader().init(this,
				mToeflModel.SpeakerAvatar,
				FileUtil.LOCAL_AVATAR_PATH + File.separator
						+ mToeflModel.SpeakerName + ".png", speakeravatar, 1);
		
		// The title is split at its last '-'. For example, "A-B-C" puts "A-B" in the centre title
		// and "C" in the sub-title. A title with no '-' is shown whole, and a null title leaves
		// the bar unchanged.
		if (mToeflModel.Title != null) {
			if (mToeflModel.Title.contains("-")) {
				mMyTopBar.setCenterDownVisibility(true);
				mMyTopBar.setCenterDownTilte(mToeflModel.Title
						.substring(mToeflModel.Title.lastIndexOf("-") + 1));
				mMyTopBar.setCenterTitle(mToeflModel.Title.substring(0,
						mToeflModel.Title.lastIndexOf("-")));
			} else {
				mMyTopBar.setCenterTitle(mToeflModel.Title);
			}
		}
		speakerName.setText(mToeflModel.SpeakerName);
		// 默认下载首句录音
		downLoadAudioMap(0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The loop button is the only view this activity registers itself for, in setAllListener.
		// Other ids fall to the base class through super.onClick.
		case R.id.loopPlay:  // 播放所有短句
			loopPlay();
			break;

		default:
			break;
		}

	}

	public void cancellUpload(int vocabularyId, int userId) {

	}

	/**
	 * Stops the recognizer only while recording, but always drops mRecognizerTask, so the next
	 * doRecord builds a new task.
	 */
	private void resetSpeechRecognition() {
		if (mMediaRecorderState == RECORDING) {
			if (mRecordThread != null) {
				mRecordThread = null;
			}
			if (mRecognizerTask != null) {
				mRecognizerTask.stop();
			}
			mMediaRecorderState = NOT_RECORDING;
		}
		mRecognizerTask = null;
	}

	/**
	 * Setting playThread.flag to false and interrupting the thread ends compare playback. This
	 * relies on playThread being non-null whenever mCompareState is COMPARING, which doCompare
	 * sets up together.
	 */
	private void resetCompare() {
		if (mCompareState == COMPARING) {
			mCompareState = NOT_COMPARING;
			playThread.flag = false;
			playThread.interrupt();
			playThread = null;
		}

	}

	/**
	 * reset() returns the player to its idle state, so the state goes back to PREPARE and doPlay
	 * will call setDataSource again.
	 */
	private void resetMediaPlayer() {
		if (mPlayer != null) {
			mMediaPlayerState = PREPARE;
			mPlayer.reset();
		}
	}

	/**
	 * Runs after setDataSource and prepare, so closing the stream does not stop the prepared
	 * player. An IOException on close is only printed.
	 */
	private void closeStream(FileInputStream fis) {
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the buttons of the current PLAY_TYPE. Callers run it before changing PLAY_TYPE, so
	 * it clears the mode being left. For example, OnPlay resets the loop button and only then sets
	 * PLAY_TYPE to 1.
	 */
	private void resetButton() {
		if (PLAY_TYPE == 0) {
			if (loopPlayView != null) {
				loopPlayView.setBackgroundResource(R.drawable.loopplay_bg);
			}
		} else {
			if (mPlayImageView != null) {
				mPlayImageView.setBackgroundResource(R.drawable.play_bg);
			}
			if (mRecImageView != null) {
				mRecImageView.setBackgroundResource(R.drawable.record_bg);
			}
			if (mComImageView != null) {
				mComImageView.setBackgroundResource(R.drawable.compare_bg);

			}
			if (imageViewRecing != null) {
				imageViewRecing.setVisibility(View.INVISIBLE);
			}
			if (textRec != null) {
				textRec.setVisibility(View.VISIBLE);
			}
		}

	}

	
	/**
	 * 播放所有短句录音
	 */
	private void loopPlay() {
		// Leaving single-row mode stops that row's playback and restores its buttons before loop
		// play takes over the shared player.
		if (PLAY_TYPE != 0) {
			resetMediaPlayer();
			resetButton();
		}
		// Only an idle player restarts the loop at phrase 1. When PLAYING or PAUSED, playIndex is
		// kept and doPlay just pauses or resumes the current phrase.
		if (mMediaPlayerState == PREPARE)
			playIndex = 1;
		PLAY_TYPE = 0;
		// doPlay reads selectIndex, so it is pointed at the loop position here.
		selectIndex = playIndex;
		// Queues downloads for every phrase from index 1. downLoadAudioMapHandler records each
		// finished file by phrase Id.
		for (int i = 1; i < practiseList.size(); i++) {
			downLoadAudioMap(i);
		}
		// When phrase 1's audio is not ready, a toast is shown instead. downLoadAudioHandler then
		// calls doPlay when that download reports 200.
		if (downLoadAudio(1)) {
			doPlay();
		} else {
			showToast(this, "等待中...", 1000);
		}

	}
	private void doPlay() {

		// onDestroy releases and nulls the player, so it is rebuilt here before use.
		if (mPlayer == null) {
			initMedia();
			resetMediaPlayer();
			resetButton();
		}

		// Acts as a toggle. PREPARE loads and starts the selected phrase, PLAYING pauses, and
		// PAUSED resumes.
		switch (mMediaPlayerState) {
		case PREPARE:
			// The state is set to PLAYING before loading. Any exception below runs
			// resetMediaPlayer, which sets PREPARE, so the check after the try sends PAUSED and
			// the icon reverts.
			mMediaPlayerState = PLAYING;
			playButtonHandler.sendEmptyMessage(PLAYING);
			// Prefetches the next phrase. downLoadAudioMap returns false without downloading when
			// the index is past the adapter's count.
			downLoadAudioMap((selectIndex + 1));
			FileInputStream fis = null;
			try {
				String path = FileUtil.LOCAL_VOCABULARY_PATH + File.separator
						+ mToeflModel.Id + File.separator + FileUtil.AUDIO
						+ File.separator
						+ practiseAdapter.getItem(selectIndex).Id + ".mp3";
				fis = new FileInputStream(new File(path));
				mPlayer.setDataSource(fis.getFD());
				mPlayer.prepare();
				mPlayer.start();
			} catch (FileNotFoundException e) {
				resetMediaPlayer();
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				resetMediaPlayer();
				e.printStackTrace();
			} catch (IllegalStateException e) {
				resetMediaPlayer();
				e.printStackTrace();
			} catch (IOException e) {
				resetMediaPlayer();
				e.printStackTrace();
			} finally {
				closeStream(fis);
			}
			if (mMediaPlayerState != PLAYING) {
				playButtonHandler.sendEmptyMessage(PAUSED);
			}
			break;
		case PLAYING:
			// A PLAYING state with a player that is not actually playing leaves everything
			// unchanged.
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				mMediaPlayerState = PAUSED;
				playButtonHandler.sendEmptyMessage(PAUSED);
			}
			break;
		case PAUSED:
			mPlayer.start();
			mMediaPlayerState = PLAYING;
			playButtonHandler.sendEmptyMessage(PLAYING);
			break;
		}
	}

	private void doRecord() {
		mRecProgressBar.setVisibility(View.GONE);
		mRecImageView.setVisibility(View.VISIBLE);
		// A second tap while recording stops the recognizer and restores the record icon.
		if (mMediaRecorderState == RECORDING) {
			if (mRecordThread != null) {
				mRecordThread = null;
			}
			mRecognizerTask.stop();
			mRecImageView.setBackgroundResource(R.drawable.record_bg);
			mMediaRecorderState = NOT_RECORDING;
		} else {

			try {
				mRecognizerTask = new RecognizerTask(null, null, null);
				mRecordThread = new Thread(mRecognizerTask);
				mRecognizerTask.setRecognitionListener(this);
				mRecordThread.start();
				// setModelFiles returning true lets recording start at once. Otherwise the .dic and .lm
				// files are fetched and recordFlag makes downLoadDicHandler call doRecord again.
				// Both downloads report to the same handler, and the first 200 clears the flag.
				if (mRecognizerTask.setModelFiles(lmPath, dicPath)) {// 语音文件正常时
					textRec.setVisibility(View.INVISIBLE);
					imageViewRecing.setVisibility(View.VISIBLE);
					mRecImageView
							.setBackgroundResource(R.drawable.btn_recording);
					mMediaRecorderState = RECORDING;
					// The .rec path uses the row's VocabularyId, not mToeflModel.Id as the mp3
					// paths do. It matches the path OnCommpare builds.
					mRecordFilePath = FileUtil.LOCAL_VOCABULARY_PATH
							+ File.separator
							+ practiseAdapter.getItem(selectIndex).VocabularyId
							+ File.separator + FileUtil.AUDIO + File.separator
							+ practiseAdapter.getItem(selectIndex).Id + ".rec";
					mRecognizerTask.setCurrentRecordFile(mRecordFilePath);
					mRecognizerTask.start();
				} else {
					recordFlag = 1;
					mRecProgressBar.setVisibility(View.VISIBLE);
					mRecImageView.setVisibility(View.INVISIBLE);
					new FileDownloader(this, dicUrl, dicPath,
							downLoadDicHandler).loadFile();
					new FileDownloader(this, lmUrl, lmPath, downLoadDicHandler)
							.loadFile();
				}
			} catch (Exception e) {
				resetButton();
				resetMediaPlayer();
				resetSpeechRecognition();
				PLAY_TYPE = 1; 
			}
		}

	}

	private void doCompare() {
		// mRecordFilePath must already be set. OnCommpare sets it just before posting the message
		// that leads here.
		File temp = new File(mRecordFilePath);
		if (!temp.exists()) {
			showToast(PractiseListActivity.this, "您还没录音呢", 500);
		} else {
			mCompareState = COMPARING;
			mComImageView.setBackgroundResource(R.drawable.btn_pause);
			// The thread gets systemHandler, whose case 3 restores the compare icon and clears
			// COMPARING.
			playThread = new AudioPlayThread(mRecordFilePath, systemHandler);
			playThread.flag = true;
			playThread.start();
		}
	}
	/**
	 * 播放按钮图片
	 */
	Handler playButtonHandler = new Handler() {
		// Picks the icon by PLAY_TYPE at delivery time, not send time. A PLAYING or PAUSED message
		// updates the loop button in mode 0 and the row's play button otherwise. Null checks cover
		// a row button that has not been bound yet.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PLAYING:
				if (PLAY_TYPE == 0) {
					if (loopPlayView != null) {
						loopPlayView.setBackgroundResource(R.drawable.loop_pause_bg);
					}
				} else {
					if (mPlayImageView != null) {
						mPlayImageView.setBackgroundResource(R.drawable.btn_pause);
					}
				}
				break;
			case PAUSED:
				if (PLAY_TYPE == 0) {
					if (loopPlayView != null) {
						loopPlayView.setBackgroundResource(R.drawable.loopplay_bg);
					}
				} else {
					if (mPlayImageView != null) {
						mPlayImageView.setBackgroundResource(R.drawable.play_bg);
					}
				}
				break;
			}
		}
	};
	/**
	 * Saves to the same path doPlay reads. The returned boolean comes straight from loadAudio, and
	 * the later result arrives on downLoadAudioHandler, which starts playback on 200.
	 */
	public boolean downLoadAudio(int index) {
		String path = FileUtil.LOCAL_VOCABULARY_PATH + File.separator
				+ mToeflModel.Id + File.separator + FileUtil.AUDIO
				+ File.separator + practiseAdapter.getItem(index).Id + ".mp3";
		return new AudioDownLoader(this, practiseAdapter.getItem(index).AudioUrl,
				path, downLoadAudioHandler).loadAudio();
	}

	/**
	 * This is a prefetch variant. It passes the phrase Id so downLoadAudioMapHandler can mark it
	 * downloaded, and the bounds check lets callers pass selectIndex + 1 or playIndex + 1 without
	 * testing.
	 */
	public boolean downLoadAudioMap(int index) {
		if (index < practiseAdapter.getCount()) {
			String path = FileUtil.LOCAL_VOCABULARY_PATH + File.separator
					+ mToeflModel.Id + File.separator + FileUtil.AUDIO
					+ File.separator + practiseAdapter.getItem(index).Id + ".mp3";
			return new AudioDownLoader(this, practiseAdapter.getItem(index).AudioUrl,
					path, downLoadAudioMapHandler,
					practiseAdapter.getItem(index).Id).loadAudio();
		} else {
			return false;
		}
	}

	/**
	 * 语音识别线程handler
	 */
	Handler systemHandler = new Handler() {
		// Case 3 ends a compare. Cases 4 and 5 are posted by OnRecord and OnCommpare, so doRecord
		// and doCompare run as later main-thread messages rather than inside the list callback.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				mComImageView.setBackgroundResource(R.drawable.compare_bg);
				mCompareState = NOT_COMPARING;
				break;
			case 4:
				doRecord();
				break;
			case 5:
				doCompare();
				break;
			}
		}
	};

	/**
	 * 下载音频录音handler
	 */
	Handler downLoadAudioHandler = new Handler() {
		// The spinner is hidden whatever the result. On 200, doPlay uses the current selectIndex,
		// so a row tapped after the download began is the one that plays.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mPlayProgressBar != null) {
				mPlayProgressBar.setVisibility(View.GONE);
			}
			if (mPlayImageView != null) {
				mPlayImageView.setVisibility(View.VISIBLE);
			}

			switch (msg.what) {// 根据服务器返回结果判断回调刷新UI/500失败/200成功
			case 200:
				if (mPlayProgressBar != null) {
					mPlayProgressBar.setVisibility(View.GONE);
				}
				if (mPlayImageView != null) {
					mPlayImageView.setVisibility(View.VISIBLE);
				}
				doPlay();
				break;
			case 500:
				showToast(PractiseListActivity.this, "检查网络", 1000);
				break;
			}
		}

	};

	/**
	 * 下载缓存录音
	 */
	Handler downLoadAudioMapHandler = new Handler() {
		// Any what other than 200 or 500 is taken as a phrase Id and marked downloaded in the
		// database. The returnback results are discarded.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {// 根据服务器返回结果判断回调刷新UI/500失败/200成功
			case 200:
				returnback(true);
				break;
			case 500:
				returnback(false);
				break;
			default:
				practiseDb.updatePractiseDownload(msg.what);
				break;
			}
		}
	};

	/**
	 * 下载语音识别字典
	 */
	Handler downLoadDicHandler = new Handler() {
		// Both model downloads report here. A 500 only shows a toast and leaves recordFlag set, so
		// a later 200 from the other file still re-enters doRecord.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRecProgressBar.setVisibility(View.GONE);
			mRecImageView.setVisibility(View.VISIBLE);
			switch (msg.what) {// 根据服务器返回结果判断回调刷新UI/500失败/200成功
			case 200:
				if (mRecProgressBar != null) {
					mRecProgressBar.setVisibility(View.INVISIBLE);
				}
				if (mRecProgressBar != null) {
					mRecImageView.setVisibility(View.VISIBLE);
				}
				if(recordFlag==1){
					recordFlag=0;
					doRecord();
				}
				break;
			case 500:
				showToast(PractiseListActivity.this, "检查网络", 1000);
				break;

			}
		}
	};
	Handler downLoadDicHandlerm = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	/**
	 * 语音识别结果处理
	 */
	int count = 0;
	/**
	 * tempString holds the last space-stripped partial hypothesis, and count holds how many times
	 * in a row it has repeated since it first appeared.
	 */
	String tempString = "";
	/**
	 * outwords, ENWords and words_hashset are filled by splitResults and reused by changeCNcolor
	 * right after, so changeCNcolor must not run before a result.
	 */
	String outwords[] = null;
	String ENWords[] = null;
	HashSet<String> words_hashset = null;

	@Override
	public void onResults(Bundle bundle) {
		// splitResults posts its view changes through runOnUiThread, so this callback need not be
		// on the main thread.
		final String hyp = bundle.getString("hyp");
		splitResults(hyp);
	}

	/**
	 * 语音识别结果处理
	 */
	@Override
	public void onError(int err) {
		// Codes -1 and 1 are treated as fatal. The user gets a toast, every mode is reset, and the
		// LOCAL_CORE_PATH directory is deleted. Codes 2 and 3 are ignored.
		switch (err) {
		case -1:
		case 1:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyToast.showToast("录音失败,请重启应用", 1000);
					resetButton();
					resetMediaPlayer();
					resetSpeechRecognition();
					FileUtil.deleteDir(FileUtil.LOCAL_CORE_PATH);
				}
			});
			break;
		case 2:
			break;
		case 3:
			break;

		}

	}

	/**
	 * 语音识别结果处理
	 */
	@Override
	public void onPartialResults(Bundle bundle) {
		final String hyp = bundle.getString("hyp").replace(" ", "");

		// This compares references, not contents. It matches after the literal "" assignments
		// because string literals are interned, and any other empty hyp goes through equals.
		if (tempString == "") {
			tempString = hyp;
			count = 0;
		} else if (tempString.equals(hyp)) {
			try {
				count++;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			tempString = hyp;
			count = 0;
		}
		// Auto-stop happens when one hypothesis longer than one character repeats. For example,
		// "hello" arrives, count is 0, and after 14 more identical partials count reaches 14 and
		// recording stops. One-character or empty hypotheses never trigger it.
		if (count >= 14 && tempString.length() > 1) {
			tempString = "";
			count = 0;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					resetButton();
					resetSpeechRecognition();
				}
			});
		}

	}

	@SuppressWarnings("resource")
	@SuppressLint("ResourceAsColor")
	public void splitResults(String hyp) {
		String words = practiseAdapter.getItem(selectIndex).PhraseEN;
		// The phrase is lowercased, and its commas and periods become spaces before splitting on
		// single spaces.
		ENWords = words.toLowerCase().replace(",", " ").replace(".", " ")
				.split(" ");
		outwords = hyp.split(" ");
		if (outwords != null) {
			// Recognised words are lowercased and de-duplicated, so a word said twice counts once.
			words_hashset = new HashSet<String>();
			words_hashset.clear();
			for (int i = 0; i < outwords.length; i++) {
				if (!words_hashset.contains(outwords[i].toLowerCase())) {
					words_hashset.add(outwords[i].toLowerCase());
				}
			}
		}
		Iterator<String> it = words_hashset.iterator();
		int match_count = 0;
		int words_length = 0;
		if (ENWords != null) {
			words_length = ENWords.length;
		}
		// Each distinct recognised word adds one match for every phrase token equal to it, so
		// match_count never exceeds words_length.
		while (it.hasNext()) {
			String str = it.next();
			for (int i = 0; i < words_length; i++) {
				if (str.equals(ENWords[i])) {
					match_count++;
				}
			}
		}
		final int score = (int) (Math.round(match_count * 100)
				/ (words_length * 100.0) * 100); // 匹配率 ×100=匹配分数
		final int result;
		// Scores strictly between 20 and 85 gain 10, so 66 becomes 76 and 80 becomes 90. Scores of
		// 20 or less, and 85 or more, stay as they are.
		if (score > 20 && score < 85) {
			result = score + 10;
		} else {
			result = score;
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// rank is the row's score view, stored by OnRecord when recording started. Results
				// below 70 show red, and 70 and above show green.
				rank.setVisibility(View.VISIBLE);
				if (result < 70) {
					rank.setTextColor(getResources().getColor(R.color.red));
				} else {
					rank.setTextColor(getResources().getColor(R.color.green));
				}
				rank.setText(String.valueOf(result) + "分"); // 设置匹配分数显示
				// Points are awarded once every phrase row has been recorded (entry 0 of the list
				// is the question, which has no row); the set then starts again empty.
				if(practises.size() >=practiseList.size() - 1){
					IntegralTask.AddIntegral(IntegralTask.PRACTISE, true);
					practises.clear();
					practises = new ArrayList<Integer>();
				}
			}
		});
		// The score is kept as a string, both on the list item and in the database row keyed by
		// the phrase Id.
		practiseList.get(selectIndex).Score = String.valueOf(result);
		practiseDb.updatePractise(practiseList.get(selectIndex).Id,
				practiseList.get(selectIndex).Score);
		changeCNcolor();
	}
	/**
	 * Paints the whole phrase the default colour, then paints each matched word green. The phrase
	 * is wrapped in spaces so that only whole words match.
	 */
	public void changeCNcolor() {
		String words = practiseAdapter.getItem(selectIndex).PhraseEN;
		Iterator<String> it = words_hashset.iterator();
		SpannableStringBuilder temp = new SpannableStringBuilder(words);

		// 显示为默认色
		temp.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.TextColorRed)), 0, words.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 这里设置默认颜色

		while (it.hasNext()) {
			String str = it.next();
			int words_length = ENWords.length; 

			int start = 0;
			int end = 0;

			if (temp != null) {
				temp = new SpannableStringBuilder(temp);
			}
			words = words.replace(",", " ").replace(".", " ");
			String words_temp = " " + words.toLowerCase() + " ";
			for (int i = 0; i < words_length; i++) { // 匹配部分给予部分颜色 当前匹配的算法并不是很准确
				if (str.equals(ENWords[i])) {
					start = words_temp.indexOf(" " + str.toLowerCase() + " ");
					if (start != -1) {
						end = start + str.length();
						temp.setSpan(
								new ForegroundColorSpan(getResources()
										.getColor(R.color.TextColorGreen)),
								start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					// Only the first and the last occurrence of a word are coloured, so a word
					// appearing three times leaves its middle copy in the default colour.
					start = words_temp
							.lastIndexOf(" " + str.toLowerCase() + " ");
					if (start != -1) {
						end = start + str.length();
						temp.setSpan(
								new ForegroundColorSpan(getResources()
										.getColor(R.color.TextColorGreen)),
								start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

		final SpannableStringBuilder colerdPhraseEN = temp;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// english is the row's phrase view, set by OnRecord or OnClearAllStateWithPlay.
				english.setText(colerdPhraseEN);
			}
		});
	}

	private boolean returnback(boolean flag) {
		return flag;

	}

	@Override
	public void OnRetryGetData() {
	}

	@Override
	public void OnPlay(ImageView mImageView, ProgressBar mProgressBar,
			int postionId) {
		selectIndex = postionId;
		// Loop playback, or mode 2, is stopped before single-row play takes the shared player. In
		// mode 1 the player keeps its state, so doPlay pauses or resumes what is loaded instead of
		// reloading.
		if (PLAY_TYPE == 0 || PLAY_TYPE == 2) {
			resetMediaPlayer();
		}
		resetSpeechRecognition();
		resetCompare();
		resetButton();
		PLAY_TYPE = 1;
		mPlayImageView = mImageView;
		mPlayProgressBar = mProgressBar;
		// While the audio downloads, the spinner replaces the play button. downLoadAudioHandler
		// swaps them back and plays on 200.
		if (!downLoadAudio(selectIndex)) {
			mPlayProgressBar.setVisibility(View.VISIBLE);
			mPlayImageView.setVisibility(View.INVISIBLE);
		} else {
			doPlay();
		}

	}
	private boolean isWorking = false;

	@Override
	public void OnRecord(TextView english, ImageView mImageView,
			ProgressBar mProgressBar, final TextView rank,
			ImageView recingImage, TextView recText, int postionId) {
		// The position is remembered even when the tap stops a recording, so every row tapped
		// counts toward the points check in splitResults.
		if (!practises.contains(postionId)) {
			practises.add(postionId);
		}
		
		isWorking = false;
		this.english = english;
		selectIndex = postionId;
		// Starting a recording resets the other modes, binds this row's views, and derives the
		// model-file URLs and paths. It then posts 4 so doRecord runs as a separate message.
		if (mMediaRecorderState != RECORDING) {
			resetMediaPlayer();
			resetCompare();
			resetButton();
			PLAY_TYPE = 1;
			this.rank = rank;
			mRecImageView = mImageView;
			mRecProgressBar = mProgressBar;
			imageViewRecing = recingImage;
			textRec = recText;
			// The .dic and .lm files are stored per phrase, next to its .rec file, under the row's
			// VocabularyId.
			dicUrl = practiseList.get(selectIndex).DicUrl;
			dicPath = FileUtil.LOCAL_VOCABULARY_PATH + File.separator
					+ practiseList.get(selectIndex).VocabularyId + File.separator
					+ FileUtil.AUDIO + File.separator
					+ practiseList.get(selectIndex).Id + ".dic";
			lmUrl = practiseList.get(selectIndex).LmUrl;
			lmPath = FileUtil.LOCAL_VOCABULARY_PATH + File.separator
					+ practiseList.get(selectIndex).VocabularyId + File.separator
					+ FileUtil.AUDIO + File.separator
					+ practiseList.get(selectIndex).Id + ".lm";
			systemHandler.sendEmptyMessage(4);
		} else {
			if (mRecordThread != null) {
				mRecordThread = null;
			}
			mRecognizerTask.stop();
			mRecImageView.setBackgroundResource(R.drawable.record_bg);
			mMediaRecorderState = NOT_RECORDING;
			textRec.setVisibility(View.VISIBLE);
			imageViewRecing.setVisibility(View.INVISIBLE);
		}

	}
	
	 
	@Override
	public void OnCommpare(ImageView mImageView, ProgressBar mProgressBar,
			int postionId) {
		isWorking = false;
		resetButton();
		resetMediaPlayer();
		resetSpeechRecognition();
		PLAY_TYPE = 1;
		mComImageView = mImageView;
		mRecordFilePath = FileUtil.LOCAL_VOCABULARY_PATH + File.separator
				+ practiseAdapter.getItem(postionId).VocabularyId + File.separator
				+ FileUtil.AUDIO + File.separator + practiseAdapter.getItem(postionId).Id
				+ ".rec";
		// This is a toggle. The stop branch only lowers playThread.flag and restores the icon,
		// leaving playThread for the next resetCompare or doCompare.
		if (mCompareState != COMPARING) {
			systemHandler.sendEmptyMessage(5);
		} else {
			playThread.flag = false;
			mCompareState = NOT_COMPARING;
			mComImageView.setBackgroundResource(R.drawable.compare_bg);
		}

	}
	private TextView english = null;
	private TextView rank = null;

	/**
	 * Works like OnPlay, but it always resets the player, so the tapped row's audio is reloaded
	 * from the start whatever mode was active.
	 */
	@Override
	public void OnClearAllStateWithPlay(TextView english, ImageView mImageView,
			ProgressBar mProgressBar, int postionId) {
		isWorking = false;
		this.english = english;
		selectIndex = postionId;
		resetMediaPlayer();
		resetSpeechRecognition();
		resetCompare();
		resetButton();
		PLAY_TYPE = 1;
		mPlayImageView = mImageView;
		mPlayProgressBar = mProgressBar;
		if (!downLoadAudio(selectIndex)) {
			mPlayProgressBar.setVisibility(View.VISIBLE);
			mPlayImageView.setVisibility(View.INVISIBLE);
		} else {
			mPlayProgressBar.setVisibility(View.INVISIBLE);
			mPlayImageView.setVisibility(View.VISIBLE);
			doPlay();
		}

	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
		loopPlayView.setOnClickListener(this);
	}

	private void initMedia() {
		mPlayer = new MediaPlayer();
		// reset() runs first, so each branch starts from an idle player.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mPlayer.reset();
				switch (PLAY_TYPE) {
				case 0:
					playIndex++;
					// The loop continues while playIndex is inside the list. For example, with a
					// question plus three phrases, the size is 4, and after phrase 3 playIndex
					// becomes 4 and the loop ends at PREPARE. A phrase whose file cannot be loaded
					// also ends the loop, and the next loopPlay restarts from 1.
					if (playIndex < practiseList.size()) {
						mMediaPlayerState = PLAYING;
						FileInputStream fis = null;
						boolean started = false;
						try {
							String path = FileUtil.LOCAL_VOCABULARY_PATH
									+ File.separator + mToeflModel.Id + File.separator
									+ FileUtil.AUDIO + File.separator
									+ practiseList.get(playIndex).Id + ".mp3";
							fis = new FileInputStream(new File(path));
							mPlayer.setDataSource(fis.getFD());
							mPlayer.prepare();
							mPlayer.start();
							started = true;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							closeStream(fis);
						}
						if (!started) {
							mPlayer.reset();
							mMediaPlayerState = PREPARE;
							loopPlayView.setBackgroundResource(R.drawable.loopplay_bg);
						}
						// Prefetches the phrase after the one now playing. Past the end,
						// downLoadAudioMap does nothing.
						downLoadAudioMap((playIndex + 1));
					} else {
						mMediaPlayerState = PREPARE;
						loopPlayView.setBackgroundResource(R.drawable.loopplay_bg);
					}
					break;
				case 1:
					if (mPlayImageView != null) {
						mPlayImageView.setBackgroundResource(R.drawable.play_bg);
					}
					mMediaPlayerState = PREPARE;
					break;
				case 2:
					mMediaPlayerState = PREPARE;
					break;
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// closeStudy is called without a null check, relying on onStart having created the thread.
		mCountStudyTimeThread.closeStudy();
		mCountStudyTimeThread = null;
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCountStudyTimeThread != null) {
			mCountStudyTimeThread.closeStudy();
			mCountStudyTimeThread = null;
		}
		// Releasing frees the native player. The null lets doPlay detect that it must rebuild one.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mMediaRecorderState == RECORDING) {
			if (mRecordThread != null) {
				mRecordThread = null;
			}
			if (mRecognizerTask != null) {
				mRecognizerTask.stop();
			}
		}
		mMediaRecorderState = NOT_RECORDING;
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		// Positions follow the order of the addAction calls in initView.
		switch (position) {
		case 0:// 评论
			MobclickAgent.onEvent(this, "comments_read");
			Intent intent1 = new Intent(this, ToeflCommentListActivity.class);
			intent1.putExtra("vocabularyId", mToeflModel.Id);
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case 1:// 分享
			MobclickAgent.onEvent(this, "share");
			Intent intent = new Intent(this, SharePlatformActivity.class);
			intent.putExtra("content", practiseList.get(0).PhraseEN);
			intent.putExtra("vocabulayImage", vocabularyImagePath);
			intent.putExtra("title", mToeflModel.Title);
			startActivity(intent);
			break;
		case 2:// 下载
			MobclickAgent.onEvent(this, "download");
			// The model is saved and updated in the vocabulary database only when phrases are
			// loaded.
			if (practiseList != null && practiseList.size() > 0) {
				NotifyUtil.getInstance().showNotification("下载中");
				mVocabularyDbModel.saveVocebularyToDb(mToeflModel, 1);
				mVocabularyDbModel.updateVocebulary(mToeflModel.Id, 1);
			}
			break;
		}

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLeftClick() {
		mCountStudyTimeThread.closeStudy();
		mCountStudyTimeThread = null;
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
		titlePopup.show(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops playback, recording and compare when the screen leaves the foreground. The player
		// returns to PREPARE, so resuming starts fresh.
		resetMediaPlayer();
		resetButton();
		resetSpeechRecognition();
		resetCompare();
	}
	
}
