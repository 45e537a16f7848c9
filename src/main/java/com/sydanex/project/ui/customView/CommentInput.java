/*
 * Provides a comment bar that submits either typed text or a push-to-talk voice note through a
 * CommentInputListener. Pressing the record button starts a one-second counter thread and an
 * AudioRecord capture, whose samples a writer thread streams to a raw file. Releasing stops both,
 * waits for the writer, converts the raw file to MP3 under a temporary name and renames it.
 * HasFile, CountTime and the path fields are shared between recording, preview and sending. Init
 * should set the object type and id before recording, because they name the files.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.request.AddCommentRequest;
import com.sydanex.project.utils.FileUtil;
import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommentInput extends LinearLayout implements
		View.OnClickListener, MyDialog.OnMyDialog {

	private View v;
	private LayoutInflater mInflater;
	/**
	 * Seconds elapsed in the current recording; CountedTimeThread increments it, and it is sent as
	 * the voice comment's duration.
	 */
	private int CountTime = 0;
	private boolean StopCountTime = true;
	// 录音区域: 关闭--0; 打开--1
	private int OpenRecordInput = 0;
	private ImageView hasRecordTips;
	private Button inputRecord;
	private TextView recordDuration;
	private FrameLayout recordTips;
	private LinearLayout inputText;
	private EditText inputText_Edit;
	private TextView send;
	private ImageView openRecord;

	private AddCommentRequest mAddCommentRequest = new AddCommentRequest();

	private LinearLayout attachedFileArea;
	private LinearLayout recordShowArea;
	private TextView reRecord;// 删除已录制的录音
	private MyRecordPlay mMyRecordPlay;

	private boolean HasFile = false;
	private CustomProgressDialog1 mCustomProgressDialog1;
	private MyDialog mMyDialog;
	private Context mContext;
	private CommentInputListener mCommentInputListener;

	private volatile CountedTimeThread mCountedTimeThread;

	private Thread mWriteThread;

	private volatile boolean isRecording;
	/*
	 * 保存路径 等相关变量
	 */

	public String rawFilePath = "";
	public String mp3FilePath = "";
	// 录音先转换为临时文件，转换完成后重命名为正式文件
	public String mp3FilePath_temp;
	AudioRecord mRecorder; // 录音对象
	private short[] mBuffer; // 录音缓冲
	/**
	 * Message 200 shows the counter with a seconds mark, e.g. a CountTime of 3 shows 3″, and
	 * message 500 puts it back to 0″. The counter thread posts here instead of touching the view
	 * itself.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// recording: show elapsed seconds
			case 200:
				recordDuration.setText(new StringBuilder(String
						.valueOf(CommentInput.this.CountTime)).append("″")
						.toString());
				break;
			// record over: reset duration
			case 500:
				recordDuration.setText(0 + "″");
				break;
			}
		}
	};

	public CommentInput(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CommentInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.comment_input, this);
		mMyDialog = new MyDialog(mContext);
		mMyDialog.setOnMyDialog(this);

		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(mContext);
		recordTips = (FrameLayout) v.findViewById(R.id.recordTips);
		recordDuration = (TextView) v
				.findViewById(R.id.comment_input_recorddurtaion);
		openRecord = (ImageView) v.findViewById(R.id.openRecord);
		inputText = (LinearLayout) v.findViewById(R.id.inputText);
		inputText_Edit = (EditText) v.findViewById(R.id.inputText_Edit);
		send = (TextView) v.findViewById(R.id.inputText_send);
		inputRecord = (Button) v.findViewById(R.id.inputRecord);
		hasRecordTips = (ImageView) v.findViewById(R.id.hasRecord);

		attachedFileArea = (LinearLayout) v.findViewById(R.id.attachedFile);
		recordShowArea = (LinearLayout) v.findViewById(R.id.recordShow);
		mMyRecordPlay = (MyRecordPlay) v.findViewById(R.id.playRecord);
		reRecord = (TextView) v.findViewById(R.id.reRecord);
		openRecord.setOnClickListener(this);
		send.setOnClickListener(this);
		reRecord.setOnClickListener(this);
		inputRecord.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startRecord();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					recordOver();
					break;
				}
				return false;
			}
		});
	}

	public void Init(int objectType, int objectId) {
		mAddCommentRequest.objectId = objectId;
		mAddCommentRequest.objectType = objectType;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openRecord:
			keybored();
			// OpenRecordInput toggles between 0 and 1. When opening, the area shows the recorded
			// note if one exists, otherwise the record button.
			if (OpenRecordInput == 0) {
				attachedFileArea.setVisibility(View.VISIBLE);
				if (HasFile)
					showRecordResult();
				else
					showRecordButton();
				OpenRecordInput = 1;
			} else {
				OpenRecordInput = 0;
				attachedFileArea.setVisibility(View.GONE);
			}
			break;
		case R.id.inputText_send:
			keybored();
			if (UserInfo.getIns().Id == -1)
				MyToast.showToast("请先登录", 1 * 1000);
			else {
				if (mCommentInputListener != null) {
					mAddCommentRequest.recordDuration = CountTime;
					mAddCommentRequest.content = inputText_Edit.getText()
							.toString();
					mAddCommentRequest.userId = UserInfo.getIns().Id;
					mAddCommentRequest.receiverId = 0;
					// A recording wins over any typed text: the request gets commentType 1 and the
					// MP3 path, and HasFile is cleared so the next send is text unless a new note
					// is recorded.
					if (HasFile) {
						mAddCommentRequest.commentType = 1;
						mCommentInputListener.SendRecord(mAddCommentRequest,
								mp3FilePath);
						HasFile = false;
					} else {
						if ((mAddCommentRequest.content == null)
								|| mAddCommentRequest.content.equals("")) {
							MyToast.showToast("请输入内容.", 1 * 1000);
							// This break leaves the switch before clear(), so nothing is sent or
							// reset.
							break;
						}
						mAddCommentRequest.commentType = 0;
						mCommentInputListener.SendText(mAddCommentRequest);
					}
					clear();
				}
			}
			break;
		case R.id.reRecord:
			mMyDialog.show("提示", "删除现有的录音。", false);
			break;
		}
	}

	public void setCommentInputListener(
			CommentInputListener mCommentInputListener) {
		this.mCommentInputListener = mCommentInputListener;
	}

	public interface CommentInputListener {
		// 提交文字评论
		void SendText(AddCommentRequest mAddCommentRequest);

		// 提交语音评论
		void SendRecord(AddCommentRequest mAddCommentRequest, String uploadUrl);

	}

	/**
	 * Paths follow objectType-objectId, e.g. type 2 and id 15 give 2-15.raw, 2-15.mp3 and
	 * 2-15temp.mp3 under FileUtil.LOCAL_COMMENT_RECORD. If a capture is already running, this call
	 * stops it instead of starting a new one.
	 */
	private void startMyRec() {

		StringBuffer sb = new StringBuffer("");
		sb.append(FileUtil.LOCAL_COMMENT_RECORD);
		sb.append(File.separator);
		sb.append(mAddCommentRequest.objectType);
		sb.append("-");
		sb.append(mAddCommentRequest.objectId);
		String basePath = sb.toString();

		rawFilePath = basePath.concat(".raw");
		mp3FilePath = basePath.concat(".mp3");

		sb.append("temp");
		mp3FilePath_temp = sb.toString().concat(".mp3");

		if (isRecording) {
			isRecording = false;
			mRecorder.stop();
		} else {
			initRecorder();
			// Capture and the writer start only if AudioRecord initialised; otherwise isRecording
			// stays false and recordOver has nothing to stop.
			if (mRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
				isRecording = true;
				mRecorder.startRecording();
				startBufferedWrite(new File(rawFilePath));
			}
		}
	}

	private class CountedTimeThread extends Thread {
		@Override
		public void run() {
			// A thread keeps counting only while StopCountTime is false and it is still the
			// current counter. Starting a new recording therefore makes an older thread quit at
			// its next check rather than add to CountTime a second time.
			while (!StopCountTime && mCountedTimeThread == this) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mCountedTimeThread != this)
					break;
				CountTime++;
				handler.sendEmptyMessage(200);
			}
		}
	};

	private void transformMP3test() {
		if (!isRecording) {
			File file = new File(rawFilePath);
			if (file.exists()) {
				FLameUtils lameUtils = new FLameUtils(1, 8000, 16);
				lameUtils.raw2mp3(rawFilePath, mp3FilePath_temp);
				// 修改录音文件名称为正式文件
				saveRec();
			}
		}
	}

	/**
	 * Converting to a temporary name first means mp3FilePath appears only once conversion has
	 * finished.
	 */
	private void saveRec() {
		File rec_temp = new File(mp3FilePath_temp);
		rec_temp.renameTo(new File(mp3FilePath));
	}

	/**
	 * Records 16-bit PCM from the microphone at 8000 Hz. mBuffer holds as many shorts as the
	 * minimum buffer size reported, and any earlier recorder is released before it is replaced.
	 */
	public void initRecorder() {
		int bufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
		mBuffer = new short[bufferSize];
		if (mRecorder != null)
			mRecorder.release();
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);
	}

	private void startBufferedWrite(final File file) {

		mWriteThread = new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(file)));

					// Each sample is written as two bytes, high byte first, so the raw file is
					// big-endian 16-bit PCM; a negative read result writes nothing.
					while (isRecording) {
						// gets the voice output from microphone to byte format
						int readSize = mRecorder.read(mBuffer, 0,
								mBuffer.length);
						for (int i = 0; i < readSize; i++) {
							output.writeShort(mBuffer[i]);
						}
					}
				} catch (IOException e) {
					Log.e("===================================", e.toString());
				} finally {
					// Flushing and closing in finally puts buffered samples into the file even
					// after an IOException, before recordOver's join returns and conversion
					// starts.
					if (output != null) {
						try {
							output.flush();
						} catch (IOException e) {
							// ignored, the stream is closed below
						} finally {
							try {
								output.close();
							} catch (IOException e) {
								// ignored
							}
						}
					}
				}
			}
		});
		mWriteThread.start();
	}

	// 展示录音播放控件
	public void showRecordResult() {
		// 关闭录音按钮
		inputRecord.setVisibility(View.GONE);
		// 展示录音控件
		recordShowArea.setVisibility(View.VISIBLE);
		mMyRecordPlay.initAudioInfo(mp3FilePath, mp3FilePath, CountTime, 0);
	}

	public void showRecordButton() {
		// 开启录音按钮
		inputRecord.setVisibility(View.VISIBLE);
		// 关闭录音控件
		recordShowArea.setVisibility(View.GONE);
	}

	// 删除已经录制好的音频
	public void deleteRecord() {
		// Resets the attachment state before removing the file, so the UI returns to the record
		// button even if no file exists.
		HasFile = false;
		hasRecordTips.setVisibility(View.INVISIBLE);
		showRecordButton();
		File mFile = new File(mp3FilePath);
		if (mFile.isFile())
			FileUtil.deleteFile(mp3FilePath);
	}

	// 正式开式录音
	public void startRecord() {
		CountTime = 0;
		recordTips.setVisibility(View.VISIBLE);
		inputRecord.setText("松开即可发送语音");
		// StopCountTime is cleared before the counter thread starts because the thread's loop
		// checks it on entry.
		StopCountTime = false;
		mCountedTimeThread = new CountedTimeThread();
		mCountedTimeThread.start();
		startMyRec();
	}

	// 结束录音
	public void recordOver() {
		// Capture stops first so the writer's loop ends, then join waits for the raw file to be
		// closed before it is converted.
		if (isRecording) {
			isRecording = false;
			mRecorder.stop();
		}
		if (mWriteThread != null) {
			try {
				mWriteThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		inputRecord.setText("长按录音");
		recordTips.setVisibility(View.INVISIBLE);
		StopCountTime = true;
		// The counter ticks once per second, so a 1.5 second press leaves CountTime at 1, shows
		// the too-short toast and keeps no file, while a 2.5 second press reaches 2 and is
		// converted.
		if (CountTime > 1) {
			hasRecordTips.setVisibility(View.VISIBLE);
			HasFile = true;
			transformMP3test();
			showRecordResult();
		} else {
			MyToast.showToast("说话时间太短了。", 1 * 1000);
		}
		handler.sendEmptyMessage(500);
	}

	public void clear() {
		inputText_Edit.setText("");
		hasRecordTips.setVisibility(View.INVISIBLE);
		showRecordButton();
	}

	@Override
	public void confirm(int isCheck) {
		deleteRecord();
	}

	@Override
	public void cancel() {

	}

	// 输入框隐藏
	public void keybored() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(mContext.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		}
	}
}
