/*
 * A bar that plays one voice clip. fillData stores the local path and the URL and shows the
 * duration; every tap, or autoPlay, passes these with the play icon, the loading spinner and a
 * handler to the shared MyMediaPlayer. A message with what 200 on that handler becomes OnPlayOver.
 */
package com.cyvatix.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.sydanex.project.ui.customView.MyMediaPlayer;

/**
 * 一段语音的播放条：播放键、下载时的进度圈和时长。点它交给程序共用的 MyMediaPlayer 播放或暂停
 * （本地文件没有时先从 URL 下载到那里），播完回调 OnPlayOver。
 */
public class PlayerVoiceView extends LinearLayout implements View.OnClickListener {

	public interface OnPlayerVoiceViewListener {
		public void OnPlayOver();
	}

	private ImageView mPlay;
	private ProgressBar mLoading;
	private TextView mTime;
	private String mAudioPath;
	private String mAudioUrl;
	private OnPlayerVoiceViewListener mOnPlayerVoiceViewListener;

	/** MyMediaPlayer 播完发 200 */
	private Handler mPlayOverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Other message codes are ignored, as is a missing listener.
			if (msg.what == 200 && mOnPlayerVoiceViewListener != null) {
				mOnPlayerVoiceViewListener.OnPlayOver();
			}
		}
	};

	public PlayerVoiceView(Context context) {
		super(context);
		init();
	}

	public PlayerVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_player_voice, this);
		mPlay = (ImageView) findViewById(R.id.player_voice_play);
		mLoading = (ProgressBar) findViewById(R.id.player_voice_loading);
		mTime = (TextView) findViewById(R.id.player_voice_time);
		setOnClickListener(this);
	}

	/**
	 * audioPath 是本地文件，audioUrl 是它的下载地址，seconds 是时长；showTime 为 false 时不显示时长，
	 * autoPlay 为 true 时填好就开始播。
	 */
	public void fillData(String audioPath, String audioUrl, int seconds, boolean showTime, boolean autoPlay) {
		mAudioPath = audioPath;
		mAudioUrl = audioUrl;
		// 12 seconds shows as "12″"; the text is set even when it is hidden.
		mTime.setText(seconds + "″");
		mTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
		if (autoPlay) {
			// Autoplay goes through the same call as a tap.
			onClick(this);
		}
	}

	public void setVoicePlayerBg(int resId) {
		setBackgroundResource(resId);
	}

	public void setOnPlayerVoiceViewListener(OnPlayerVoiceViewListener listener) {
		mOnPlayerVoiceViewListener = listener;
	}

	@Override
	public void onClick(View v) {
		// fillData must run first; otherwise a null path and URL are passed.
		MyMediaPlayer.getInstance().loopPlay(mAudioPath, mAudioUrl, mPlay, mLoading, mPlayOverHandler);
	}
}
