/*
 * Shows a full-screen 3-2-1 countdown and then opens the task screen for the SubjectModel passed
 * in the "toefl" intent extra. onStart reads the model and its description. onResume starts a
 * background thread that wakes once a second and posts a step to the UI thread. Each step either
 * shows the count through PrepareHandler or, at zero, picks the next activity and finishes this
 * one. DaojishiFlag is cleared in onPause and set again in onResume to stop and restart the loop.
 * CountdownNum is shared by the thread and the UI steps and is not reset on resume.
 */
package com.cyvatix.base.ui.practise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.response.model.SubjectModel;

public class PrepareActivity extends Activity {

    private String describ;
    private SubjectModel toeflModel;

    private TextView prepareTimeText;

    /**
     * Scales from zero to 1.4 times size about the view's centre; one instance is reused for every
     * digit, and the handler sets its 500 ms duration before each start.
     */
    private final ScaleAnimation animation = new ScaleAnimation(0, 1.4f, 0, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Runs 3, 2, 1, 0: values 3 to 1 are shown, 0 triggers navigation, and each UI step then
     * decrements it.
     */
    private int CountdownNum = 3;//倒计时数

    private boolean DaojishiFlag = true;// 提前退出后倒计时标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.prepare);
        prepareTimeText = (TextView) findViewById(R.id.prepare_time);
    }

    @Override
    protected void onPause() {
        // Clearing the flag ends the thread's loop at its next check, so the countdown stops
        // advancing while the screen is not in the foreground.
        DaojishiFlag = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requires the "toefl" extra; describ is copied from it so it can be forwarded together
        // with the model.
        toeflModel = (SubjectModel) getIntent().getSerializableExtra("toefl");
        describ = toeflModel.Describe;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the flag again and starting a new thread continues the countdown from the
        // current CountdownNum, not from 3.
        DaojishiFlag = true;
        PrepareThread pThread = new PrepareThread();
        pThread.start();
    }

    private class PrepareThread extends Thread {
        @Override
        public void run() {
            // Each pass sleeps one second and posts one step; starting from 3, the steps see 3, 2
            // and 1, which are displayed, and then 0, which navigates and clears the flag.
            while ((CountdownNum >= 0) && DaojishiFlag) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PrepareActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (CountdownNum == 0) {
                            // The flag is cleared before navigating so the background loop ends
                            // instead of posting more steps.
                            DaojishiFlag = false;
                            // 和桃桃口语大结合
                            if (Config_App.isTaotaoSpoken()) {
                                switch (toeflModel.getPartOrSectionId()) {
                                    case 1:
                                    case 2:
                                        Intent intent = new Intent(PrepareActivity.this, RecordUploadActivity.class);
                                        intent.putExtra("toefl", toeflModel);
                                        intent.putExtra("describ", describ);
                                        startActivity(intent);
                                        PrepareActivity.this.finish();
                                        break;
                                    case 3:
                                    case 4:
                                        Intent intent2 = new Intent(PrepareActivity.this, ArticleActivity.class);
                                        intent2.putExtra("toefl", toeflModel);
                                        intent2.putExtra("describ", describ);
                                        startActivity(intent2);
                                        PrepareActivity.this.finish();
                                        break;
                                    case 5:
                                    case 6:
                                        Intent intent3 = new Intent(PrepareActivity.this, TestAudioActivity.class);
                                        intent3.putExtra("toefl",toeflModel);
                                        intent3.putExtra("describ",describ);
                                        startActivity(intent3);
                                        PrepareActivity.this.finish();
                                        break;
                                }
                            } else {
                                // Without that setting, every subject goes to the
                                // record-and-upload screen with the same two extras.
                                Intent intent = new Intent(PrepareActivity.this, RecordUploadActivity.class);
                                intent.putExtra("toefl", toeflModel);
                                intent.putExtra("describ", describ);
                                startActivity(intent);
                                PrepareActivity.this.finish();
                            }
                        } else {
                            // The count itself is the message code, so the handler only reacts to
                            // 1, 2 and 3.
                            PrepareHandler.sendEmptyMessage(CountdownNum);
                        }
                        CountdownNum--;
                    }
                });
            }
        }
    }

    Handler PrepareHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Text size and animation duration are reset on every message, before the digit, its
            // colour and the animation are applied.
            prepareTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimens_15));
            animation.setDuration(500);
            
            switch (msg.what) {
                case 1:
                    prepareTimeText.setText("1");
                    prepareTimeText.setTextColor(getResources().getColor(R.color.green));// 绿色
                    prepareTimeText.startAnimation(animation);
                    prepareTimeText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    prepareTimeText.setText("2");
                    prepareTimeText.setTextColor(getResources().getColor(R.color.bule));// 蓝色
                    prepareTimeText.startAnimation(animation);
                    prepareTimeText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    prepareTimeText.setText("3");
                    prepareTimeText.setTextColor(getResources().getColor(R.color.red));// 红色
                    prepareTimeText.startAnimation(animation);
                    prepareTimeText.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };
}
