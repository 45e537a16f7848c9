/*
 * Records a spoken answer from the microphone, lets the user play it back, then saves and uploads
 * it as an MP3. Recording starts after a 3-2-1 prepare countdown, run either from the start button
 * or straight from onStart when toeflTypeId is 1 or 2. A 45-second countdown thread and a writer
 * thread share the volatile isRecording flag: the writer streams 8000 Hz 16-bit PCM to a .raw file
 * until that flag drops. Stopping, by button or when the countdown reaches 1, joins the writer and
 * encodes the raw file to a temporary MP3. Upload renames that file to its final path and hands it
 * to UploadUtil, whose callbacks drive the progress dialog and the activity result.
 */
package com.sydanex.project.ui.common;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.OnlySaveRecResopnse;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.UploadUtil;
import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传录音/保存
 *
 */


public class UploadRecActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener,
        NetworkDataAccessApi.NetworkDataAccessListner {

    public static final int FORBID = 0;
    public static final int ALLOW = 1;
    /**
     * 准备
     */
    private static final int PREPARE = 0;
    /**
     * 播放中
     */
    private static final int PLAYING = 1;
    /**
     * 暂停播放
     */
    private static final int PAUSED = 2;
    private TextView start, daojishiText;
    private ImageView loopImage, loading;
    private TextView delayTime;
    private Button btnOver, btnUpload;
    private RelativeLayout btnCancel, Reladaojishi, uploadrec_start, testrec, Relaupload;
    private ImageButton testread;
    /**
     * Rebuilt by initRecorder for every take; onDestroy releases it and sets it to null.
     */
    AudioRecord mRecorder;
    /**
     * Sample buffer filled by the writer thread; its length is the minimum buffer size reported
     * for the recorder's format.
     */
    private short[] mBuffer;
    /**
     * The writer thread of the latest take, kept so that transformMP3test can join it before
     * encoding.
     */
    private Thread mWriteThread;
    /**
     * Path the encoded take is played back from; saveRec renames it to mp3FilePath before upload.
     */
    public String mp3FilePath_temp;
    CustomProgressDialog1 mCustomProgressDialog1;
    /**
     * Playback state for doPlay: PREPARE, PLAYING or PAUSED, and back to PREPARE on every reset.
     */
    private int mMediaPlayerState = PREPARE;
    private MediaPlayer mPlayer;
    /**
     * Seconds left in the recording countdown; -1 keeps CountedDownThread's loop from running, and
     * startRec sets it to 45.
     */
    private int countedDownInt = -1;
    private String toeflTitle, outputStirng, Question;
    private TextView question;
    /**
     * Volatile because the UI thread clears it while the writer thread polls it to decide when to
     * stop reading.
     */
    private volatile boolean isRecording = false;
    /**
     * Second loop condition for CountedDownThread, cleared whenever a take is stopped and set
     * again by startRec.
     */
    private boolean flag = true;
    public String rawFilePath = "";
    public String mp3FilePath = "";
    int userId = 0;
    int toeflId = 0;
    int teacherId = 0;
    private int toeflTypeId = 0;
    String recUrl = "";
    CountedDownThread countedDownThread = null;
    CountedDownPrepareThread mCountedDownPrepareThread = null;
    /**
     * Becomes true once the countdown drops below 21, i.e. after 25 one-second ticks from 45, so a
     * take cannot be finished earlier.
     */
    private boolean CANCLICK = false;
    /**
     * Elapsed seconds of the current take, incremented once per countdown tick and sent as
     * recordingTime on upload.
     */
    private int RecTime = 0;
    private int isShare = 1;
    private int backCode = 0;
    /**
     * When false, the finish button stops the take; when true, it starts a new take.
     * CountedDownThread clears it on every tick below 21.
     */
    private boolean isReRecord = false;

    public static final int READY = 3;
    public static final int RECORD = 4;
    public static final int UPLOAD = 5;

    /**
     * Prepare countdown value; PrepareHandler decrements it once per message and it is never
     * reset.
     */
    private int CountdownNum = 3;
    /**
     * Keeps the prepare thread looping; cleared when the countdown reaches 0 or the activity is
     * destroyed.
     */
    private boolean DaojishiFlag = true;

    NetworkDataAccessApi mNetworkDataAccessApi;

    /**
     * Grows the countdown digit from nothing to 1.4 times its size around its centre;
     * PrepareHandler sets the 500 ms duration.
     */
    final ScaleAnimation animation = new ScaleAnimation(0f, 1.4f,
            0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Binds the views and registers this activity as the click listener and the network data
     * listener. It also creates the MediaPlayer so that playback is ready before any take exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadrec);

        Reladaojishi = (RelativeLayout) findViewById(R.id.uploadrec_rela_daojishi);
        Relaupload = (RelativeLayout) findViewById(R.id.uploadrec_upload);
        daojishiText = (TextView) findViewById(R.id.uploadrec_text_daojishi);

        mNetworkDataAccessApi = new NetworkDataAccessApi(this);
        mNetworkDataAccessApi.setDataResponseListner(this);

        uploadrec_start = (RelativeLayout) findViewById(R.id.uploadrec_start);
        start = (TextView) findViewById(R.id.start);
        loopImage = (ImageView) findViewById(R.id.loop_image);
        delayTime = (TextView) findViewById(R.id.delaytime);
        btnUpload = (Button) findViewById(R.id.btn_upload);
        btnOver = (Button) findViewById(R.id.btn_over);
        btnOver.setOnClickListener(this);
        btnCancel = (RelativeLayout) findViewById(R.id.upload_btn_cancell);
        testrec = (RelativeLayout) findViewById(R.id.testrec);
        testread = (ImageButton) findViewById(R.id.testread);
        question = (TextView) findViewById(R.id.readquestion_question);
        testread.setOnClickListener(this);
        mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
        btnCancel.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        start.setOnClickListener(this);

        initMedia();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The extras are read here rather than in onCreate, so they are read again each time the
        // activity starts.
        toeflTitle = getIntent().getStringExtra("toeflTitle");
        Question = getIntent().getStringExtra("question");
        toeflTypeId = getIntent().getIntExtra("toeflTypeId", 0);
        // For these two type ids the start panel is skipped and the prepare countdown begins at
        // once.
        if (toeflTypeId == 1 || toeflTypeId == 2){
            uploadrec_start.setVisibility(View.GONE);
            Daojishi();
        }
        question.setText(Question);
    }

    /**
     * 倒计时
     */
    private void Daojishi(){
        mCountedDownPrepareThread = new CountedDownPrepareThread();
        mCountedDownPrepareThread.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.start:
                uploadrec_start.setVisibility(View.GONE);
                // Hiding the start panel first stops it from being tapped again, because
                // CountdownNum is not reset and a second countdown would not start recording.
                Daojishi();
                break;
            case R.id.upload_btn_cancell:
                Intent intent = new Intent();
                intent.putExtra("flag", 0);
                // 400 with flag 0 reports a cancel; the upload path answers 200 on success and 500
                // on failure.
                setResult(400, intent);
                finish();
                break;
            case R.id.testread:
                doPlay(mp3FilePath_temp);
                break;
            case R.id.btn_over:
                // Before 25 seconds have passed, the finish button only shows a toast.
                if (CANCLICK) {
                    // 录音完成 取消
                    if (!isReRecord) {
                        mCustomProgressDialog1.show();
                        mCustomProgressDialog1.setMessage("\u5904\u7406\u4e2d");
                        // Set before stopping so that the next tap on the same button takes the
                        // re-record branch.
                        isReRecord = true;
                        btnOver.setText("\u91cd\u65b0\u5f55\u97f3");
                        btnUpload.setVisibility(View.VISIBLE);
                        flag = false;

                        // Clearing isRecording before stop() ends the writer thread's loop after
                        // its current read, so the raw file is closed before the encoder joins it.
                        if (isRecording) {
                            isRecording = false;
                            mRecorder.stop();
                        }

                        // Dropping the reference does not stop the thread; it ends on its next
                        // loop check because flag is now false.
                        countedDownThread = null;
                        transformMP3test();

                        testrec.setVisibility(View.VISIBLE);
                        delayTime.setVisibility(View.GONE);
                        loopImage.setVisibility(View.GONE);
                    } else {
                        // 重新录音
                        resetMediaPlayer();
                        // The earlier take is discarded: the player is reset so the new temporary
                        // MP3 is loaded fresh, and the countdown and elapsed time restart from
                        // zero.
                        CANCLICK = false;
                        RecTime = 0;
                        init();
                        startRec();
                    }
                } else {
                    showToast(this, "\u5f55\u97f3\u65f6\u95f4\u6ca1\u6709\u8d85\u8fc725\u79d2. ", 500);
                }
                break;

            case R.id.btn_upload:
                if (!mCustomProgressDialog1.isShowing()) {
                    mCustomProgressDialog1.show();
                }

                // Order matters: saveRec moves the temporary MP3 to mp3FilePath, which is the file
                // uploadRec sends.
                saveRec();
                uploadRec();

                break;
            default:
                break;
        }
    }

    /**
     * Restores the recording layout: the playback row is hidden, the timer and ring are shown, and
     * upload is hidden until the next take ends.
     */
    private void init() {
        testrec.setVisibility(View.GONE);
        delayTime.setVisibility(View.VISIBLE);
        loopImage.setVisibility(View.VISIBLE);
        btnOver.setText("\u5b8c\u6210");
        btnOver.setBackgroundResource(R.drawable.upload_not);
        btnUpload.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles playback through three states: PREPARE loads and starts the file, PLAYING pauses it,
     * and PAUSED resumes it. Any failure while loading resets the player to PREPARE, so the next
     * tap tries to load again.
     */
    private void doPlay(String playpath) {
        switch (mMediaPlayerState) {
            case PREPARE:
                mMediaPlayerState = PLAYING;
                playButtonHandler.sendEmptyMessage(1);
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(new File(playpath));
                    // The data source is set from the stream's file descriptor, and the stream is
                    // closed in finally once prepare and start have returned.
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
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }
                break;
            case PLAYING:
                // If playback has already finished, the completion listener has reset the state to
                // PREPARE, so this branch only pauses a player that is still playing.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mMediaPlayerState = PAUSED;
                    playButtonHandler.sendEmptyMessage(2);
                }
                break;
            case PAUSED:
                mPlayer.start();
                mMediaPlayerState = PLAYING;
                playButtonHandler.sendEmptyMessage(1);
                break;
        }
    }


    // 开始录音
    private void startRec() {
        // Ids and the user are re-read for every take, and the file names are built from them.
        Intent intent = getIntent();
        toeflId = intent.getIntExtra("toeflId", 0);
        teacherId = intent.getIntExtra("teacherId", 0);
        recUrl = intent.getStringExtra("recUrl");
        userId = UserInfo.getIns().Id;

        // With toeflId 12 and userId 7 this gives <dir>/12-7.raw, <dir>/12-7.mp3 and
        // <dir>/12-7temp.mp3. Each user and question pair therefore overwrites its own files.
        StringBuffer sb = new StringBuffer("");
        sb.append(FileUtil.LOCAL_TOEFL_RECORD);
        sb.append(File.separator);
        sb.append(toeflId);
        sb.append("-");
        sb.append(userId);

        String basePath = sb.toString();
        rawFilePath = basePath.concat(".raw");
        mp3FilePath = basePath.concat(".mp3");

        sb.append("temp");
        mp3FilePath_temp = sb.toString().concat(".mp3");

        // flag must be true before the thread starts, or its loop would exit immediately after a
        // previous stop.
        flag = true;
        countedDownInt = 45;
        countedDownThread = new CountedDownThread();
        countedDownThread.start();

        // The countdown is started before the recorder; a recorder that fails to initialize leaves
        // the countdown running with nothing being written.
        startMyRec();
    }

    // 开始/停止录音
    private void startMyRec() {
        // Acts as a toggle, though startRec only reaches it after the previous take has cleared
        // isRecording.
        if (isRecording) {
            isRecording = false;
            mRecorder.stop();
        } else {
            initRecorder();
            // Recording starts only if the new AudioRecord reached STATE_INITIALIZED; otherwise no
            // raw file is written.
            if (mRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                isRecording = true;
                mRecorder.startRecording();
                startBufferedWrite(new File(rawFilePath));
            }
        }
    }

    private void transformMP3test() {
        // Encoding while the writer is still running would read a partial file, so the call does
        // nothing until recording has stopped.
        if (isRecording) {
            return;
        } else {
            File file = new File(rawFilePath);
            if (file.exists()) {
                // Captured into a final local so that the encoder waits for this take's writer
                // even if mWriteThread is replaced later.
                final Thread writer = mWriteThread;
                new Thread() {
                    @Override
                    public void run() {
                        if (writer != null) {
                            try {
                                // Waiting here ensures the writer has flushed and closed the raw
                                // file before encoding starts.
                                writer.join();
                            } catch (InterruptedException e) {
                            }
                        }
                        // Encoding runs off the UI thread; the 8000 and 16 passed here are the
                        // same sample rate and bit depth values the recorder is created with.
                        FLameUtils lameUtils = new FLameUtils(1, 8000, 16);
                        lameUtils.raw2mp3(rawFilePath, mp3FilePath_temp);
                        mCustomProgressDialog1.dismiss();
                    }
                }.start();
            }
        }
    }

    // 保存录音
    private void saveRec() {

        IntegralTask.AddIntegral(IntegralTask.SAVE_REC,true);

        File rec_temp = new File(mp3FilePath_temp);
        // The rename result is not checked; a failed rename leaves mp3FilePath as whatever it was
        // before.
        rec_temp.renameTo(new File(mp3FilePath));
    }


    // 上传录音
    private void uploadRec() {
        String requestURL = "http://203.0.113.10:9010/ToeflDetailPage/uploadToeflRecord";
        String fileKey = "mp3";
        UploadUtil uploadUtil = UploadUtil.getInstance("audio/mp3");
        uploadUtil.setOnUploadProcessListener(this);

        // All parameters are sent as strings. A missing toeflTitle extra becomes the text "null"
        // through concatenation, and isShare is sent as the literal 1.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", (userId + ""));
        params.put("toeflId", (toeflId + ""));
        params.put("recordingTime", (RecTime + ""));
        params.put("toeflTitle", (toeflTitle + ""));
        params.put("isShare", 1 + "");

        uploadUtil.uploadFile(mp3FilePath, fileKey, requestURL, params);
    }

    public void initRecorder() {

        // getMinBufferSize returns a size in bytes, which is used here as a count of shorts, so
        // the array holds twice that many bytes.
        final int buffer = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
        mBuffer = new short[buffer];
        // Releasing the previous instance means that a re-record does not keep two recorders open
        // on the microphone.
        if (mRecorder != null) {
            mRecorder.release();
        }
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, buffer);
    }

    private void startBufferedWrite(final File file) {

        // The recorder is captured in a local so this thread keeps reading the instance it was
        // started with.
        final AudioRecord recorder = mRecorder;
        mWriteThread = new Thread(new Runnable() {

            @Override
            public void run() {
                DataOutputStream output = null;
                try {
                    output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                    // The loop checks the volatile flag between reads, so it ends within one
                    // buffer read after isRecording is cleared.
                    while (isRecording) {
                        final int readSize = recorder.read(mBuffer, 0, mBuffer.length);
                        for (int i = 0; i < readSize; i++) {
                            // DataOutputStream.writeShort writes the high byte first, so the raw
                            // file holds big-endian 16-bit samples.
                            output.writeShort(mBuffer[i]);
                        }
                    }
                } catch (IOException e) {
                    Log.e("===================================", e.toString());
                } finally {
                    // Flushing happens in its own try block so that close still runs if the flush
                    // fails.
                    if (null != output) {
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

    /**
     * Called by UploadUtil, and work touching the UI is posted to the main thread. A responseCode
     * of 1 is success and returns 200; any other code returns 500 with flag 0.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCustomProgressDialog1.dismiss();
            }
        });
        Intent intent = new Intent();
        if (responseCode == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(UploadRecActivity.this, "\u4e0a\u4f20\u6210\u529f", 1000);
                    setResult(200);
                    finish();
                }
            });
        } else {
            intent.putExtra("flag", 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(UploadRecActivity.this, "\u4e0a\u4f20\u5931\u8d25", 1000);
                }
            });
            setResult(500, intent);
            finish();
        }
    }

    /**
     * Each progress report only re-shows the dialog with the uploading message; uploadSize is not
     * displayed.
     */
    @Override
    public void onUploadProcess(int uploadSize) {
        runOnUiThread(new Runnable() {
            // 监听上传过程
            @Override
            public void run() {
                mCustomProgressDialog1.setMessage("\u4e0a\u4f20\u4e2d");
                mCustomProgressDialog1.show();
            }
        });
    }

    /**
     * Shown once before the transfer starts; fileSize is not used.
     */
    @Override
    public void initUpload(int fileSize) {
        runOnUiThread(new Runnable() {
            // 监听上传过程
            @Override
            public void run() {
                mCustomProgressDialog1.setMessage("\u51c6\u5907\u4e2d");
                mCustomProgressDialog1.show();
            }
        });
    }

    /**
     * Each field cleared here ends a background loop: countedDownInt and flag end the countdown
     * thread, isRecording ends the writer, and DaojishiFlag ends the prepare thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        countedDownInt = -1;
        isRecording = false;

        DaojishiFlag = false;

        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        if (countedDownThread != null) {
            countedDownThread.interrupt();
            countedDownThread = null;
        }
        flag = false;

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

    }

    /**
     * Any pause, even a brief one, finishes the activity, so an interrupted take is never resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * 准备定时器
     */
    private class CountedDownPrepareThread extends Thread {
        /**
         * Each one-second tick posts to the UI thread, which sends the current CountdownNum to
         * PrepareHandler. Ticks 1 to 3 show 3, 2 and 1 and bring CountdownNum down to 0. On tick 4
         * the runnable finds 0, hides the countdown, shows the upload panel and calls startRec.
         */
        @Override
        public void run() {
            while (CountdownNum >= 0 && DaojishiFlag) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        PrepareHandler.sendEmptyMessage(CountdownNum);
                        // This check runs before PrepareHandler processes the message just sent,
                        // so it still sees the value that was sent.
                        if (CountdownNum == 0){
                            DaojishiFlag = false;
                            Reladaojishi.setVisibility(View.GONE);
                            Relaupload.setVisibility(View.VISIBLE);
                            startRec();
                        }
                    }
                });
            }
        }
    }

    // 录音倒计时
    private class CountedDownThread extends Thread {
        /**
         * Each second it publishes the time text, advances the ring image, and checks the two
         * thresholds. It then sleeps, decrements countedDownInt and increments RecTime, until the
         * count falls below 0 or flag is cleared.
         */
        @Override
        public void run() {
            while (countedDownInt >= 0 && flag) {
                // For example, 45 gives "00:45" and 5 gives "00:05"; the handler reads this field
                // when it receives message 0.
                outputStirng = "00:"
                        + String.format("%02d", countedDownInt);
                CountedDownHandler.sendEmptyMessage(PREPARE);

                // The remainder cycles through 0 to 5 as the count falls; a remainder of 0 sends
                // nothing, so the previous ring image stays for that second.
                switch (countedDownInt % 6) {
                    case 1:
                        loopHandler.sendEmptyMessage(1);
                        break;
                    case 2:
                        loopHandler.sendEmptyMessage(2);
                        break;
                    case 3:
                        loopHandler.sendEmptyMessage(3);
                        break;
                    case 4:
                        loopHandler.sendEmptyMessage(4);
                        break;
                    case 5:
                        loopHandler.sendEmptyMessage(5);
                        break;
                    case 6:
                        loopHandler.sendEmptyMessage(6);
                        break;
                    default:
                        break;
                }
                // At a count of 1, after 44 ticks, the handler stops the take exactly as the
                // finish button does.
                if (countedDownInt == 1) {
                    CountedDownHandler.sendEmptyMessage(1);
                }
                // Sent on every tick from 20 down, so the finish button takes its enabled
                // background and isReRecord is cleared again each second.
                if (countedDownInt < 21) {
                    CANCLICK = true;
                    isReRecord = false;
                    CountedDownHandler.sendEmptyMessage(2);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countedDownInt--;
                RecTime++;
            }
        }
    }

    // 准备倒计时数字显示
    final Handler PrepareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            animation.setDuration(500);
            daojishiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimens_25));
            switch (msg.what) {
                case 1:
                    daojishiText.setText("1");
                    daojishiText.setTextColor(getResources().getColor(R.color.green));
                    daojishiText.startAnimation(animation);
                    daojishiText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    daojishiText.setText("2");
                    daojishiText.setTextColor(getResources().getColor(R.color.bule));
                    daojishiText.startAnimation(animation);
                    daojishiText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    daojishiText.setText("3");
                    daojishiText.setTextColor(getResources().getColor(R.color.red));
                    daojishiText.startAnimation(animation);
                    daojishiText.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            CountdownNum--;
        }

    };

    /**
     * Maps remainders 1 to 5 from CountedDownThread to ring images that step backwards as the
     * seconds fall.
     */
    final Handler loopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loopImage.setBackgroundResource(R.drawable.rec6);
                    break;
                case 2:
                    loopImage.setBackgroundResource(R.drawable.rec5);
                    break;
                case 3:
                    loopImage.setBackgroundResource(R.drawable.rec4);
                    break;
                case 4:
                    loopImage.setBackgroundResource(R.drawable.rec3);
                    break;
                case 5:
                    loopImage.setBackgroundResource(R.drawable.rec2);
                    break;
                case 6:
                    loopImage.setBackgroundResource(R.drawable.rec1);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Message 0, which is the value of PREPARE, refreshes the timer text. Message 1 performs the
     * automatic stop and encode, and message 2 switches the finish button's background.
     */
    final Handler CountedDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PREPARE:
                    delayTime.setText(outputStirng + "");
                    break;
                case 1: {
                    mCustomProgressDialog1.show();
                    mCustomProgressDialog1.setMessage("\u5904\u7406\u4e2d");

                    isReRecord = true;
                    btnOver.setText("\u91cd\u65b0\u5f55\u97f3");
                    btnUpload.setVisibility(View.VISIBLE);
                    flag = false;

                    if (isRecording) {
                        isRecording = false;
                        mRecorder.stop();
                    }

                    countedDownThread = null;
                    transformMP3test();

                    testrec.setVisibility(View.VISIBLE);
                    delayTime.setVisibility(View.GONE);
                    loopImage.setVisibility(View.GONE);

                }
                break;
                case 2:
                    btnOver.setBackgroundResource(R.drawable.btn_upload_bg);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Message 1 shows the playing image and message 2 shows the paused image on the play button.
     */
    final Handler playButtonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (testread != null) {
                        testread.setBackgroundResource(R.drawable.playing_bg);
                    }
                    break;
                case 2:
                    if (testread != null) {
                        testread.setBackgroundResource(R.drawable.play_bg);
                    }
                    break;
                default:
                    break;
            }

        }

    };

    private void initMedia() {
        mPlayer = new MediaPlayer();
        // After playback completes, the player is reset to PREPARE so the next tap loads the file
        // again, and the button returns to the play image.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                resetMediaPlayer();

                if (testread != null) {
                    testread.setBackgroundResource(R.drawable.play_bg);
                }
            }
        });
    }

    /**
     * reset() returns the MediaPlayer to its idle state, which is needed before setDataSource can
     * be called again.
     */
    private void resetMediaPlayer() {
        if (mPlayer != null) {
            mMediaPlayerState = PREPARE;
            mPlayer.reset();
        }
    }

    /**
     * Only an OnlySaveRecResopnse closes the dialog; other response types are ignored.
     */
    @Override
    public void ReceiveDataComplete(Object object) {
        if (object instanceof OnlySaveRecResopnse) {
            mCustomProgressDialog1.setMessage("\u4fdd\u5b58\u5b8c\u6210");
            mCustomProgressDialog1.dismiss();
        }
    }

    /**
     * A toast is shown only for interface code 14; errors with any other code produce no feedback.
     */
    @Override
    public void ReceiveDataNetError(Object object) {
        ErrorResponse e = (ErrorResponse) object;
        switch (e.INTERFACE_CODE) {
            case 14:
                MyToast.showToast("\u6ca1\u6709\u7f51\u7edc,\u4fdd\u5b58\u5931\u8d25", 1000);
                break;

            default:
                break;
        }
    }

    /**
     * Shows a toast for interface code 14 only, and other codes are ignored.
     */
    @Override
    public void ReceiveDataServerError(Object object) {
        ErrorResponse e = (ErrorResponse) object;
        switch (e.INTERFACE_CODE) {
            case 14:
                MyToast.showToast("\u7f51\u7edc\u8d85\u65f6", 1000);
                break;

            default:
                break;
        }
    }

    @Override
    public void ReceiveDataCancelled(Object object) {

    }

    /**
     * Handled the same way as the server error callback: a toast for interface code 14 and nothing
     * otherwise.
     */
    @Override
    public void ReceiveDataOverTime(Object object) {
        ErrorResponse e = (ErrorResponse) object;
        switch (e.INTERFACE_CODE) {
            case 14:
                MyToast.showToast("\u7f51\u7edc\u8d85\u65f6", 1000);
                break;

            default:
                break;
        }
    }

}
