/*
 * Thin wrapper over FileDownloader. The second constructor puts a relay Handler on the caller's
 * looper that forwards each message's what, replacing 200 with the practise id and passing other
 * codes unchanged.
 */
package com.sydanex.project.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 下载音频到本地文件. 下载结束后 Handler 收到 200 成功, 500 失败;
 * 带短句 id 的构造, 成功时收到的是这个 id.
 */
public class AudioDownLoader {

	private FileDownloader mFileDownloader;

	public AudioDownLoader(Context context, String audioUrl, String audioPath, Handler handler) {
		mFileDownloader = new FileDownloader(context, audioUrl, audioPath, handler);
	}

	public AudioDownLoader(Context context, String audioUrl, String audioPath, final Handler handler,
			final int practiseId) {
		// The relay uses the same looper as handler, so forwarded messages arrive on the caller's
		// thread.
		this(context, audioUrl, audioPath, new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only what is forwarded; arg and obj of the incoming message are dropped.
				handler.sendEmptyMessage(msg.what == 200 ? practiseId : msg.what);
			}
		});
	}

	/**
	 * @return 文件已在本地时为 true, 否则开始下载并返回 false
	 */
	public boolean loadAudio() {
		return mFileDownloader.loadFile();
	}
}
