/*
 * Collects a post's theme, type, content and at most one attachment, then sends it when the top
 * bar's right button is pressed. Type and content come back from other screens through
 * onActivityResult, keyed by request codes; the image path comes from a MediaStore query. A
 * recording runs while the button is held: startRecord opens an AudioRecord and a writer thread,
 * and recordOver stops it and waits for that thread, which converts the raw file to MP3 and posts
 * the result to the UI thread. Picking an image clears a recording and a kept recording clears the
 * image. A post with neither goes through NetworkDataAccessApi, otherwise through UploadUtil, and
 * both paths end in ReceiveDataComplete.
 */
package com.sydanex.project.ui.zoom;

import android.content.Intent;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pocketdigi.utils.FLameUtils;
import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.TaotaoURL;
import com.sydanex.project.json.request.SendPostRequest;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.SuccessResponse;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.common.InputEditDialogActivity;
import com.sydanex.project.ui.common.PostTypeSelectActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyRecordPlay;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.UploadUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a post (Forum/sendPost, code 21): theme, content and type, and an image picked in the
 * system's gallery or a recording held to record, as the comment input records. The type is the
 * "postTypeId" extra of the category list; without it PostTypeSelectActivity picks one. The
 * content is typed in InputEditDialogActivity. A post with an image or a recording is uploaded
 * through UploadUtil.
 */
public class WritePostActivity extends BaseActivity implements MyTopBar.OnMyTopBarListener,NetworkDataAccessApi.NetworkDataAccessListner,
		UploadUtil.OnUploadProcessListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the three returning screens
	 * apart by them.
	 */
	private static final int TO_SELECT_TYPE = 1;
	private static final int TO_EDIT_CONTENT = 2;
	private static final int TO_PICK_IMAGE = 3;
	// Names of the types PostTypeSelectActivity returns (1 to 5)
	private static final String[] POST_TYPE_NAMES = {"", "口语精华", "干货集锦", "经验分享", "真题回忆", "偶要出国"};
	private MyTopBar mMyTopBar;
	private EditText theme;
	private TextView type, content;
	private CustomProgressDialog1 mCustomProgressDialog1;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	// 0 until a type is given or picked
	private int postTypeId;
	private TextView image;
	private Button record;
	private MyRecordPlay recordPlay;
	// 图片的本地路径, 没选为 null; 录音秒数, 没录为 0. 一个帖子只带其中一样
	private String imagePath;
	private int recordDuration;
	/**
	 * Fixed file names: each new recording overwrites the new.raw and new.mp3 left by the one
	 * before.
	 */
	private String rawPath, mp3Path;
	private AudioRecord mRecorder;
	/**
	 * Volatile because the UI thread clears it in recordOver while the writer thread loops on it.
	 */
	private volatile boolean isRecording;
	private Thread mWriteThread;
	/**
	 * Wall-clock start of the current recording; the writer thread derives the length in seconds
	 * from it.
	 */
	private long recordStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_post);
		mMyTopBar = (MyTopBar) findViewById(R.id.write_post_topbar);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setCenterTitle("发帖");
		mMyTopBar.setRightText("发送");
		mMyTopBar.setRightVisibility(true);
		mMyTopBar.setOnMyTopBarListener(this);
		theme = (EditText) findViewById(R.id.write_post_theme);
		type = (TextView) findViewById(R.id.write_post_type);
		content = (TextView) findViewById(R.id.write_post_content);
		type.setOnClickListener(this);
		content.setOnClickListener(this);
		image = (TextView) findViewById(R.id.write_post_image);
		record = (Button) findViewById(R.id.write_post_record);
		recordPlay = (MyRecordPlay) findViewById(R.id.write_post_play);
		image.setOnClickListener(this);
		rawPath = FileUtil.LOCAL_POST_RECORD + File.separator + "new.raw";
		mp3Path = FileUtil.LOCAL_POST_RECORD + File.separator + "new.mp3";
		// 按下开始录音, 松开结束
		record.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					startRecord();
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					recordOver();
				// Returning false leaves the event to the button's own touch handling as well,
				// such as its pressed state.
				return false;
			}
		});
		// 0 is both the default and the "no type" value that onRightClick rejects.
		postTypeId = getIntent().getIntExtra("postTypeId", 0);
		// A post written from a category list goes to that category, so there is nothing to pick.
		if (postTypeId != 0)
			type.setVisibility(View.GONE);
		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.write_post_type:
			startActivityForResult(new Intent(this, PostTypeSelectActivity.class), TO_SELECT_TYPE);
			break;
		case R.id.write_post_content:
			startActivityForResult(new Intent(this, InputEditDialogActivity.class), TO_EDIT_CONTENT);
			break;
		case R.id.write_post_image:
			// ACTION_PICK on the external image store opens the gallery; the chosen item's Uri
			// comes back as data.getData() under TO_PICK_IMAGE.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), TO_PICK_IMAGE);
			break;
		}
	}

	// 录音同评论输入框: 8000Hz 16 位 PCM 写入 raw 文件, 松开后转成 MP3
	private void startRecord() {
		// The 8000 Hz rate and 16-bit samples here must match FLameUtils(1, 8000, 16) below; a
		// different rate on one side would change the MP3's speed and pitch.
		int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
		final short[] buffer = new short[bufferSize];
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// If set-up fails, the recorder is freed and isRecording stays false, so recordOver on
		// release only resets the button text.
		if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
			mRecorder.release();
			return;
		}
		// Set before the writer thread starts so its loop does not end at once.
		isRecording = true;
		recordStart = System.currentTimeMillis();
		mRecorder.startRecording();
		record.setText("松开结束录音");
		mWriteThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(rawPath)));
					while (isRecording) {
						// A negative error code from read writes nothing, since the for loop needs
						// readSize above 0.
						int readSize = mRecorder.read(buffer, 0, buffer.length);
						for (int i = 0; i < readSize; i++)
							output.writeShort(buffer[i]);
					}
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Measured after the file is closed: a 2.4 s hold gives 2 and is kept, while a 1.9
				// s hold gives 1 and is dropped.
				final int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
				// 0 或 1 秒的录音太短, 丢掉
				if (seconds > 1)
					new FLameUtils(1, 8000, 16).raw2mp3(rawPath, mp3Path);
				// Fields and views are updated through runOnUiThread because this code runs on the
				// writer thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (seconds > 1) {
							recordDuration = seconds;
							recordPlay.initAudioInfo(mp3Path, mp3Path, seconds, 0);
							recordPlay.setVisibility(View.VISIBLE);
							imagePath = null;
							image.setText("");
						} else
							MyToast.showToast("说话时间太短了。", 1000);
					}
				});
			}
		});
		mWriteThread.start();
	}

	private void recordOver() {
		if (isRecording) {
			// isRecording is cleared first so the writer's loop ends after its current read. join
			// then waits for the file, the MP3 conversion and the post to the UI thread. Only
			// after that is the recorder released, so the writer never reads from a released
			// recorder.
			isRecording = false;
			mRecorder.stop();
			try {
				mWriteThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mRecorder.release();
		}
		// Also reached after a failed start, so the button returns to its idle text whenever the
		// finger lifts or the touch is cancelled.
		record.setText("长按录音");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_SELECT_TYPE && resultCode == RESULT_OK) {
			// A missing extra gives 0, which shows the empty name and keeps sending blocked until
			// a type is chosen; types 1 to 5 index their names directly.
			postTypeId = data.getIntExtra("postType", 0);
			type.setText(POST_TYPE_NAMES[postTypeId]);
		}
		// The dialog returns the typed text under "content" also when it is dismissed.
		if (requestCode == TO_EDIT_CONTENT && data != null) {
			content.setText(data.getStringExtra("content"));
		}
		// 图库返回图片的 Uri, 查出它的本地路径
		if (requestCode == TO_PICK_IMAGE && resultCode == RESULT_OK) {
			// The DATA column holds the image's file path; if the Uri cannot be resolved, path
			// stays null and the earlier choice is kept.
			Cursor cursor = getContentResolver().query(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			String path = null;
			if (cursor != null) {
				if (cursor.moveToFirst())
					path = cursor.getString(0);
				cursor.close();
			}
			if (path != null) {
				imagePath = path;
				image.setText(new File(imagePath).getName());
				// Clearing recordDuration drops the recording from the post, since onRightClick
				// derives HasRec and UploadRecPath from it.
				recordDuration = 0;
				recordPlay.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
		// Only the theme and type are required; the content may be empty.
		String themeString = theme.getText().toString();
		if (themeString.equals("")) {
			MyToast.showToast("请输入主题", 1000);
		} else if (postTypeId == 0) {
			MyToast.showToast("请选择帖子类型", 1000);
		} else {
			mCustomProgressDialog1.show();
			mCustomProgressDialog1.setMessage("发送中");
			SendPostRequest request = new SendPostRequest();
			request.Theme = themeString;
			request.PosterId = UserInfo.getIns().Id;
			request.PostTypeId = postTypeId;
			request.Content = content.getText().toString();
			// Each flag is 1 or 0, derived from its attachment field; for example, an image picked
			// after a recording gives HasImage 1 and HasRec 0.
			request.HasImage = imagePath != null ? 1 : 0;
			request.ImagePath = imagePath;
			request.HasRec = recordDuration > 0 ? 1 : 0;
			request.UploadRecPath = recordDuration > 0 ? mp3Path : null;
			request.RecordDuration = recordDuration;
			// A text-only post goes as a normal request with the object itself; a post with an
			// attachment goes through upload instead.
			if (request.HasImage == 0 && request.HasRec == 0)
				mNetworkDataAccessApi.sendRequest(TaotaoURL.INTERFACE_CODE_SENDPOST, TaotaoURL.SENDPOST, request);
			else
				upload(request);
		}
	}

	/**
	 * Like the program's other uploads: the request's fields as text, the recording under "mp3" or
	 * the image under "png".
	 */
	private void upload(SendPostRequest request) {
		// The MIME type follows the attachment: audio/mp3 for a recording, otherwise image/pjpeg
		// for the picked image.
		UploadUtil uploadUtil = UploadUtil.getInstance(request.HasRec == 1 ? "audio/mp3" : "image/pjpeg");
		uploadUtil.setOnUploadProcessListener(this);
		// Every value is sent as text, so the ints are turned into strings by joining them with
		// ""; ImagePath and UploadRecPath are not sent as fields, because they name the file to
		// send.
		Map<String, String> params = new HashMap<String, String>();
		params.put("Theme", request.Theme);
		params.put("PosterId", request.PosterId + "");
		params.put("PostTypeId", request.PostTypeId + "");
		params.put("Content", request.Content);
		params.put("HasImage", request.HasImage + "");
		params.put("HasRec", request.HasRec + "");
		params.put("RecordDuration", request.RecordDuration + "");
		if (request.HasRec == 1)
			uploadUtil.uploadFile(request.UploadRecPath, "mp3", TaotaoURL.SENDPOST, params);
		else
			uploadUtil.uploadFile(request.ImagePath, "png", TaotaoURL.SENDPOST, params);
	}

	@Override
	public void onUploadDone(final int responseCode, String message) {
		// UploadUtil calls back on its own thread
		runOnUiThread(new Runnable() {
			public void run() {
				// A responseCode of 1 counts as success and reuses the normal completion path with
				// an empty SuccessResponse, so the toast, the points and finish match a text-only
				// post.
				if (responseCode == 1) {
					ReceiveDataComplete(new SuccessResponse());
				} else {
					mCustomProgressDialog1.dismiss();
					showToast(WritePostActivity.this, "发帖失败", 1000);
				}
			}
		});
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		mCustomProgressDialog1.dismiss();
		if (object instanceof SuccessResponse) {
			showToast(this, "发帖成功", 1000);
			// 增加积分
			IntegralTask.AddIntegral(IntegralTask.NEW_POST, true);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void ReceiveDataCancelled(Object object) {
		mCustomProgressDialog1.dismiss();
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		mCustomProgressDialog1.dismiss();
		showToast(this, "没有网络,发帖失败", 1000);
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		mCustomProgressDialog1.dismiss();
		showToast(this, "网络比较慢,发帖失败", 1000);
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		mCustomProgressDialog1.dismiss();
		// The server's Msg; a reply that was not 200 carries none.
		String msg = ((ErrorResponse) object).MSG;
		showToast(this, msg != null ? msg : "发帖失败", 1000);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
