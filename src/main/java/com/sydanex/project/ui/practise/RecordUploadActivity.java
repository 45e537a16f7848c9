/*
 * Runs one spoken-answer recording for a question passed in the starting Intent, using three
 * panels: start, live recording with a running clock, and review with playback before upload.
 * Pressing start shows the recording panel, launches a one-second ticker thread and begins
 * capturing 8 kHz 16-bit PCM from the microphone, which a separate writer thread streams to a raw
 * file. Finishing stops capture, waits for the writer and encodes the raw file to a temporary MP3
 * off the main thread; it is allowed after more than 15 ticks and forced when the clock reaches
 * 90. Upload renames that MP3 to its final path and posts it with user and question fields,
 * returning result code 200 or 500. The close flags, isRecording and the counters are shared
 * between the main thread and these worker threads.
 */
package com.sydanex.project.ui.practise;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.JsonUtil;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.json.response.ToeflUploadModel;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyMediaPlayer;
import com.sydanex.project.ui.customView.MyRecordPlay;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.UploadUtil;
import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 托福，录音上传页面
 */
public class RecordUploadActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener {
	
	// 托福题目
	private ToeflModel mToeflModel;
	
	// 已录音秒数
	private int remainTime = 0;
	// 录音时间
	private int duration = 0;
	// 思考时间
	private int thinkTime;
	
	// 完成按钮
	private TextView uploadOver;
	// 录音时间显示
	private TextView releaseTime;
	// 重新录入
	private TextView reupload;
	// 开始录音
	private TextView startRecord;
	// 上传
	private TextView upload;
	private TextView question;
	private TextView topic;
	
	// part1 开始录音 part2 进行中 part3是录音完成后
	private RelativeLayout part1;
	private LinearLayout part2;
	private RelativeLayout part3;

	private MyRecordPlay uploadplay;

	/** 是否停止part1 */
	private boolean closePart1Thread = false;
	/** 是否停止part2 */
	private boolean closePart2Thread = false;
	
	private int userId = -1;
	private String describ; // 题目

	/** 保存原始录音文件 */
	public String rawFilePath = "";
	/** 保存最终录音文件 */
	public String mp3FilePath = ""; // 录音大于15s后生成，重录覆盖保存
	/** 保存暂时录音文件 */
	public String mp3FilePath_temp = "";

	/**
	 * Read by the writer thread as its loop condition; clearing it is what lets joinWriteThread
	 * return, so it must be cleared before any join.
	 */
	private volatile boolean isRecording = false;

	/** 录音键动画 */
	private ImageView loopImage;
	private RelativeLayout close;
	/**
	 * Incremented on the ticker thread; values above 15 unlock the finish button, and it is reset
	 * to 0 when the start panel is shown and when finishing.
	 */
	private int RecordTime = 0;
	/** 录音buffer */
	private short[] mBuffer;
	/** 录音机 */
	private AudioRecord mRecorder;
	private Thread mWriteThread;
	private CustomProgressDialog1 mCustomProgressDialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toefl_record_upload);

		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);

		question = (TextView) findViewById(R.id.toefl_record_uoloadtoefltopic_tag);
		topic = (TextView) findViewById(R.id.toefl_record_uoload_toefltopic);

		part1 = (RelativeLayout) findViewById(R.id.toefl_reocrd_upload_part1);
		part2 = (LinearLayout) findViewById(R.id.toefl_reocrd_upload_part2);
		part3 = (RelativeLayout) findViewById(R.id.toefl_reocrd_upload_part3);

		startRecord = (TextView) findViewById(R.id.toefl_record_upload_start);
		releaseTime = (TextView) findViewById(R.id.toefl_record_upload_releaseTime);
		uploadOver = (TextView) findViewById(R.id.toefl_record_upload_uploadOver);

		uploadplay = (MyRecordPlay) findViewById(R.id.toefl_record_upload_uploadplay);
		upload = (TextView) findViewById(R.id.toefl_record_upload_upload);
		reupload = (TextView) findViewById(R.id.toefl_record_upload_reupload);
		close = (RelativeLayout) findViewById(R.id.btn_cancell);
		
		loopImage = (ImageView) findViewById(R.id.loop_image);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setAllListener();

		userId = UserInfo.getIns().Id;
		// Runs on every start, so listeners, Intent data and the start panel are re-applied each
		// time; without a "toefl" extra, mToeflModel is null and initTime below throws.
		mToeflModel = (ToeflModel) getIntent().getSerializableExtra("toefl");
		describ = getIntent().getStringExtra("describ");
		
		initTime(mToeflModel.PartId);
		EnableshowPart1();
		showPart1();
		initView();
	}

	private void initView() {
		topic.setText(describ);
	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
		startRecord.setOnClickListener(this);
		uploadOver.setOnClickListener(this);
		reupload.setOnClickListener(this);
		upload.setOnClickListener(this);
		close.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toefl_record_upload_upload:
			uploadRecord();
			break;
		case R.id.toefl_record_upload_reupload:
			// Re-record takes the same path as start, and startRecord reuses the same file names,
			// so the new take overwrites the raw and temporary MP3 files.
			EnableshowPart2();
			showPart2();
			startRecord();
			break;
		case R.id.toefl_record_upload_start:
			EnableshowPart2();
			showPart2();
			startRecord();
			break;
		case R.id.toefl_record_upload_uploadOver:
			// At least 16 ticks are required; EnableshowPart3 stops the ticker before finshRecord
			// stops capture.
			if (RecordTime>15) {
				EnableshowPart3();
				finshRecord();
			}else {
				MyToast.showToast("录音时长需超过15秒", 1000);
			}
			break;
		case R.id.btn_cancell:
			finish();
			break;
		default:
			break;
		}
		
	}

	/** between part1 and part2 */
	private class RemainThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Loops once per second until closePart2Thread is set by finishing, pausing or
			// reaching the limit below; each pass bumps RecordTime here but leaves remainTime to
			// RemainHandler on the main thread.
			while (!closePart2Thread) {
				// 录音 循环刷新频谱图,控制刷新频率
				RecordTime++;
				// remainTime % 7 cycles through 0..6, so loopHandler steps through six frames; 0
				// matches no case and keeps the current frame.
				loopHandler.sendEmptyMessage(remainTime % 7);
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// remainTime only advances through message 20, so once the handler has counted it
				// to 90 the next pass stops the ticker and posts 200 to finish the recording.
				if (remainTime == 90) {
					closePart1Thread = true;
					closePart2Thread = true;
					RemainHandler.sendEmptyMessage(200);
				} else {
					RemainHandler.sendEmptyMessage(20);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyMediaPlayer.getInstance().resetMediaPlayer();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closePart1Thread = true;
		closePart2Thread = true;

		// Capture is stopped only if it was running, and the writer is joined before release so it
		// is not left reading a released recorder; the page then closes, discarding the take.
		boolean wasRecording = isRecording;
		isRecording = false;
		if (mRecorder != null) {
			if (wasRecording) {
				mRecorder.stop();
			}
			joinWriteThread();
			mRecorder.release();
			mRecorder = null;
		}
		finish();
	}

	// 更新录音时间
	private Handler RemainHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20:
				remainTime++;
				duration++;
				// Shows minutes and seconds: for remainTime 75, 75/60 = 1 and 75%60 = 15, giving
				// "01:15".
				releaseTime.setText(String.format("%02d:%02d", remainTime / 60, remainTime % 60));
				if (RecordTime>15) {
					uploadOver.setText(" 完成 ");
				}
				break;
			case 200:
				// Forced finish at the 90 limit, run on the main thread.
				finshRecord();
			}
		}
	};


	private void initTime(int typeId) {
		duration = 0;
		/** 思考时间 15s */
		thinkTime = 15;

		remainTime = 0;
	}

	private void EnableshowPart1() {
		closePart1Thread = false;
		closePart2Thread = true;
	}

	// 准备时间
	private void showPart1() {
		RecordTime = 0;
		initTime(mToeflModel.PartId);
		part1.setVisibility(View.VISIBLE);
		part2.setVisibility(View.GONE);
		part3.setVisibility(View.GONE);
	}

	private void EnableshowPart2() {
		// closePart2Thread must be false before showPart2 starts RemainThread, or its loop exits
		// at once.
		closePart1Thread = true;
		closePart2Thread = false;
	}

	// 答题时间
	private void showPart2() {
		initTime(mToeflModel.PartId);
		part1.setVisibility(View.GONE);
		part2.setVisibility(View.VISIBLE);
		part3.setVisibility(View.GONE);
		question.setText("答题时间");

		// A new ticker starts on every start or re-record; the flags set just before decide how
		// long it runs.
		RemainThread mRemainThread = new RemainThread();
		mRemainThread.start();
	}

	private void EnableshowPart3() {
		RecordTime = 0;
		closePart1Thread = true;
		closePart2Thread = true;
	}

	private void showPart3() {
		// Plays the temporary MP3 made by transformMP3test; duration is the number of seconds
		// counted during recording.
		uploadplay.initAudioInfo(mp3FilePath_temp, mp3FilePath_temp, duration,
				0);
		part1.setVisibility(View.GONE);
		part2.setVisibility(View.GONE);
		part3.setVisibility(View.VISIBLE);
	}

	private void uploadRecord() {
		// The rename must come first because uploadRec sends mp3FilePath, not the temporary file.
		saveRec();
		uploadRec();
	}

	private void uploadRec() {
		String requestURL = "http://203.0.113.10:9010/ToeflDetailPage/uploadToeflRecord";
		String fileKey = "mp3";
		UploadUtil uploadUtil = UploadUtil.getInstance("audio/mp3");
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId + "");
		// 从上一个页面得到的题目ID
		params.put("toeflId", mToeflModel.Id + "");
		// recordingTime is the tick count in seconds kept by RemainHandler.
		params.put("recordingTime", duration + "");
		params.put("toeflTitle", mToeflModel.Describe + "");
		params.put("isShare", "1");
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
		// Only code 1 counts as success; message is parsed as JSON holding a ToeflUpload object
		// whose Id is broadcast on the study_subject action.
		if (responseCode == 1) { // 上传成功
			// 做题成功广播: the question's page (SubjectDetailsFragmentActivity) now offers 我的答案
			ToeflUploadModel upload = (ToeflUploadModel) JsonUtil.newJsonUtil(message).getObject("ToeflUpload", ToeflUploadModel.class);
			sendBroadcast(new Intent("study_subject").putExtra("answerId", upload.Id));
			runOnUiThread(new Runnable() {
				public void run() {
					showToast(RecordUploadActivity.this, "上传成功", 1000);
					setResult(200);
					finish();
				}
			});
		} else {
			intent.putExtra("flag", 0);
			runOnUiThread(new Runnable() {
				public void run() {
					showToast(RecordUploadActivity.this, "上传失败", 1000);
				}
			});

			// Any other code returns 500 with flag 0 in the result Intent.
			setResult(500, intent);
			finish();
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		runOnUiThread(new Runnable() {
			public void run() {
				mCustomProgressDialog1.setMessage("上传中");
				mCustomProgressDialog1.show();
			}
		});
	}

	@Override
	public void initUpload(int fileSize) {
		runOnUiThread(new Runnable() {
			public void run() {
				mCustomProgressDialog1.setMessage("准备中");
				mCustomProgressDialog1.show();
			}
		});
	}

	private void startRecord() {
		// Names come from the question and user IDs: Id 12 and userId 34 give 12-34.raw, 12-34.mp3
		// and 12-34temp.mp3 under FileUtil.LOCAL_TOEFL_RECORD.
		StringBuffer sb = new StringBuffer("");
		sb.append(FileUtil.LOCAL_TOEFL_RECORD);
		sb.append(File.separator);
		sb.append(mToeflModel.Id);
		sb.append("-");
		sb.append(userId);
		String basePath = sb.toString();
		rawFilePath = basePath.concat(".raw");
		mp3FilePath = basePath.concat(".mp3");
		sb.append("temp");
		mp3FilePath_temp = sb.toString().concat(".mp3");

		// Acts as a toggle: a running capture is only stopped; otherwise any previous recorder is
		// drained and released and a fresh one is built.
		if (isRecording) {
			isRecording = false;
			mRecorder.stop();
		} else {
			if (mRecorder != null) {
				joinWriteThread();
				mRecorder.release();
			}
			initRecorder();
			// If the recorder fails to initialise, nothing is captured and no raw file is written,
			// so finishing later finds no file.
			if (mRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
				isRecording = true;
				mRecorder.startRecording();
				startBufferedWrite(new File(rawFilePath));
			}
		}
	}

	private void finshRecord() {
		runOnUiThread(new Runnable() {
			public void run() {
				mCustomProgressDialog1.show();
				mCustomProgressDialog1.setMessage("处理中");
			}
		});
		// Clearing isRecording before stop ends the writer loop after its current read.
		if (isRecording) {
			isRecording = false;

			mRecorder.stop();
		}
		transformMP3test();

	}

	private void transformMP3test() {
		if (!isRecording) {
			File file = new File(rawFilePath);
			if (file.exists()) {
				new Thread() {
					@Override
					public void run() {
						// Waits for the writer so the raw file is complete and closed before
						// encoding; 8000 and 16 match the sample rate and encoding set in
						// initRecorder.
						joinWriteThread();
						FLameUtils lameUtils = new FLameUtils(1, 8000, 16);
						lameUtils.raw2mp3(rawFilePath, mp3FilePath_temp);
						runOnUiThread(new Runnable() {
							public void run() {
								showPart3();
								mCustomProgressDialog1.dismiss();
							}
						});
					}
				}.start();
			} else {
				// With no raw file there is nothing to review, so only the dialog closes and the
				// recording panel stays.
				mCustomProgressDialog1.dismiss();
			}
		}

	}

	/**
	 * Blocks until the writer exits, which happens only after isRecording is false; calling it
	 * while recording would wait indefinitely.
	 */
	private void joinWriteThread() {
		Thread t = mWriteThread;
		if (t != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void saveRec() {
		IntegralTask.AddIntegral(IntegralTask.SAVE_REC,true);
		
		File rec_temp = new File(mp3FilePath_temp);
		rec_temp.renameTo(new File(mp3FilePath));
	}

	/** ====================================================== */
	/** ========================录音================ */
	/** ====================================================== */

	public void initRecorder() {
		// 采样率，为了存储空间和音质的兼顾，使用8000。非通用
		int samplingRate = 8000;
		// getMinBufferSize gives the smallest size the device accepts for these settings, and the
		// same value sizes the read buffer.
		int bufferSize = AudioRecord.getMinBufferSize(samplingRate,
				AudioFormat.CHANNEL_CONFIGURATION_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT);
		mBuffer = new short[bufferSize];
		// 使用默认声道配置，16位PCM编码
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
				samplingRate, AudioFormat.CHANNEL_CONFIGURATION_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	}

	private void startBufferedWrite(final File file) {
		mWriteThread = new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(file)));
					// Each read blocks until audio is available; a negative error code from read
					// makes the inner loop write nothing.
					while (isRecording) {
						int readSize = mRecorder.read(mBuffer, 0,
								mBuffer.length);
						for (int i = 0; i < readSize; i++) {
							output.writeShort(mBuffer[i]);
						}
					}
				} catch (IOException e) {
					Log.e("===================================", e.toString());
				} finally {
					// The stream is flushed and closed even after an I/O error, so whatever was
					// captured stays on disk for conversion.
					if (output != null) {
						try {
							output.flush();
						} catch (IOException e) {
						} finally {
							try {
								output.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		});
		mWriteThread.start();
	}

	/** 循环动画处理 */
	Handler loopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Messages 1 to 6 select frames rec1 to rec6 for the recording animation.
			case 1:
				loopImage.setBackgroundResource(R.drawable.rec1);
				break;
			case 2:
				loopImage.setBackgroundResource(R.drawable.rec2);
				break;
			case 3:
				loopImage.setBackgroundResource(R.drawable.rec3);
				break;
			case 4:
				loopImage.setBackgroundResource(R.drawable.rec4);
				break;
			case 5:
				loopImage.setBackgroundResource(R.drawable.rec5);
				break;
			case 6:
				loopImage.setBackgroundResource(R.drawable.rec6);
				break;
			}
		}
	};
}
