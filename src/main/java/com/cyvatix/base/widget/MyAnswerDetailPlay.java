/*
 * A play button for one answer's audio. initAudioInfo stores a local path, a remote URL and a
 * player type. A click hands these, along with the button and the loading image, to the
 * MyMediaPlayer instance for that type.
 */
package com.cyvatix.base.widget;

import com.sydanex.project.ui.customView.MyMediaPlayer;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvatix.base.R;
import com.cyvatix.base.utils.CPResourceUtil;
import com.umeng.analytics.MobclickAgent;

public class MyAnswerDetailPlay extends LinearLayout implements
		View.OnClickListener {
	private LayoutInflater mInflater;
	private Context mContext;
	private View v;
	private ImageView play_btn, play_bg_image;
	private String AudioPath;
	private ImageView progress;
	private String AudioUrl;
	/**
	 * Selects which MyMediaPlayer instance getInstance returns; it is 0 until initAudioInfo sets
	 * it.
	 */
	private int type = 0;

	public MyAnswerDetailPlay(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MyAnswerDetailPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.widget_answerdetail_player, this);
		play_btn = (ImageView) v.findViewById(R.id.play_btn);
		play_bg_image = (ImageView) v.findViewById(R.id.play_bg_image);
		progress = (ImageView) v.findViewById(R.id.play_loading);
		play_btn.setOnClickListener(this);
		play_btn.setBackgroundResource(CPResourceUtil.getDrawableId(mContext,
				"audio_play"));
	}

	/**
	 * Exposes the background image so the caller can set its picture.
	 */
	public ImageView getBg() {
		return play_bg_image;
	}

	/**
	 * Time is not stored. Call this before the first click, or Start receives a null path and URL.
	 */
	public void initAudioInfo(String audioPath,String audioUrl, int Time, int type) {
		this.AudioPath = audioPath;
		this.type = type;
		this.AudioUrl = audioUrl;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.play_btn) {
			MobclickAgent.onEvent(mContext,
					"mougetimu_mougexueshenghuida_yuyindianpingbofang");
			// The player receives the button and loading image along with both audio sources.
			MyMediaPlayer.getInstance(type).Start(AudioPath,AudioUrl, play_btn, progress);
		}
	}
}
