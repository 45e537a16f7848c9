/*
 * Shows a 3-2-1 countdown before opening RecordUploadActivity. Each onResume starts a
 * PrepareThread that sleeps one second per step and posts the step to the UI thread. There, a
 * nonzero CountdownNum is sent to PrepareHandler, which shows that digit in its own colour with a
 * zoom animation. At zero, the screen forwards the "toefl" model and "describ" text read in
 * onStart. The volatile fields are shared between the two threads: DaojishiFlag and the
 * prepareThread identity stop stale threads, and CountdownNum survives a pause, so the count
 * resumes where it stopped.
 */
package com.sydanex.project.ui.practise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.response.ToeflModel;

public class PrepareActivity extends Activity {
	/**
	 * Scales from nothing to 1.4 times the size around the view's centre; the handler sets 500 ms,
	 * so the zoom fills half of each one-second step.
	 */
	private final ScaleAnimation animation = new ScaleAnimation(0, 1.4f, 0,
			1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
			0.5f);
	private ToeflModel toeflModel;
	// 倒计时时间: 1、2、3显示倒计时, 0切换activity
	private volatile int CountdownNum = 3;
	// 倒计时标志
	private volatile boolean DaojishiFlag = true;
	/**
	 * Holds the most recently started thread; an older thread still sleeping after a quick
	 * pause/resume sees a mismatch and exits instead of counting twice.
	 */
	private volatile PrepareThread prepareThread;
	private int userId;
	private TextView prepareTimeText;

	private String describ;

	// 倒计时安排
	Handler PrepareHandler = new Handler() {
		public void handleMessage(Message Msg) {
			super.handleMessage(Msg);
			animation.setDuration(500);
			prepareTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimens_25));
			switch (Msg.what) {
			case 1:
				prepareTimeText.setText("1");
				prepareTimeText
						.setTextColor(getResources().getColor(R.color.green));
				prepareTimeText.startAnimation(animation);
				prepareTimeText.setVisibility(View.VISIBLE);
				break;
			case 2:
				prepareTimeText.setText("2");
				prepareTimeText
						.setTextColor(getResources().getColor(R.color.bule));
				prepareTimeText.startAnimation(animation);
				prepareTimeText.setVisibility(View.VISIBLE);
				break;
			case 3:
				prepareTimeText.setText("3");
				prepareTimeText
						.setTextColor(getResources().getColor(R.color.red));
				prepareTimeText.startAnimation(animation);
				prepareTimeText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.prepare);
		prepareTimeText = (TextView) findViewById(R.id.prepare_time);
	}

	@Override
	protected void onPause() {
		// Clearing the flag makes the running thread leave its loop after the current sleep and
		// makes already-posted runnables return without acting.
		DaojishiFlag = false;
		super.onPause();
	}

	@Override
	protected void onStart(){
		super.onStart();
		this.userId = UserInfo.getIns().Id;
		toeflModel = (ToeflModel) getIntent()
				.getSerializableExtra("toefl");
		describ=getIntent().getStringExtra("describ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CountdownNum is not reset here: if the screen is paused after showing "2" (CountdownNum
		// 1), resuming shows "1" next.
		DaojishiFlag = true;
		PrepareThread pThread=new PrepareThread();
		prepareThread = pThread;
		pThread.start();
	}

	private class PrepareThread extends Thread {
		@Override
		public void run() {
			while (CountdownNum >= 0 && DaojishiFlag && prepareThread == this) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again on the UI thread because a pause or a newer thread may
						// have arrived between posting and running.
						if (!DaojishiFlag || prepareThread != PrepareThread.this) {
							return;
						}
						if (CountdownNum == 0) {
							// Clearing the flag first stops the loop and any runnable still queued
							// from triggering a second launch.
							DaojishiFlag = false;
							Intent intent;
							// Only PartId 1, 2 and 3 open RecordUploadActivity; for any other
							// value the countdown simply stops on this screen.
							switch (toeflModel.PartId) {
							case 1:
							case 2:
							case 3:
								intent = new Intent(
										PrepareActivity.this,
										RecordUploadActivity.class);
								intent.putExtra("toefl", toeflModel);
								intent.putExtra("describ", describ);
								startActivity(intent);
								finish();
								break;
							default:
								break;
							}
						} else {
							PrepareHandler.sendEmptyMessage(CountdownNum);
						}
						// The decrement happens on the UI thread, after the display; at zero it
						// reaches -1, which also ends the worker's loop condition. Trace: 3 shows
						// at 1 s, 2 at 2 s, 1 at 3 s, and the launch happens at 4 s.
						CountdownNum--;
					}
				});
			}
		}
	}
}
