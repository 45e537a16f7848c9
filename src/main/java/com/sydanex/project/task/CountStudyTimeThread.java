/*
 * Counts whole seconds of study on a background thread: run adds one per second while isStudying
 * holds, and closeStudy, called from another thread, stops the loop and reports the count for a
 * logged-in user.
 */
package com.sydanex.project.task;

import android.content.Context;

import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;

/**
 * 统计在题目页面的学习秒数, closeStudy 时结束统计并上报(Integral/addStudyTime).
 */
public class CountStudyTimeThread extends Thread {

	private Context mContext;
	private volatile boolean isStudying = true;
	private volatile int mStudyTime = 0;

	public CountStudyTimeThread(Context context) {
		mContext = context;
	}

	@Override
	public void run() {
		while (isStudying) {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
			// Checked again after the sleep so that a second ending after closeStudy has cleared
			// the flag is not counted.
			if (isStudying) {
				mStudyTime++;
			}
		}
	}

	/**
	 * 结束统计; 已登录且学习了至少一秒时上报学习时间
	 */
	public void closeStudy() {
		isStudying = false;
		interrupt();
		if (UserInfo.getIns().Id != -1 && mStudyTime > 0) {
			new NetworkDataAccessApi(mContext).sendRequestWithoutDataBack("http://203.0.113.10:9010/Integral/addStudyTime"
					+ "?userId=" + UserInfo.getIns().Id + "&studyTime=" + mStudyTime);
		}
	}
}
