/*
 * Gives one static entry point for stopping the shared MyMediaPlayer.
 */
package com.sydanex.project.utils;

import com.sydanex.project.ui.customView.MyMediaPlayer;

/**
 * 共用的音频播放
 */
public class MyPlayer {

	/**
	 * 停止共用播放器(帖子录音, 回答录音)正在进行的播放
	 */
	public static void stop() {
		MyMediaPlayer.getInstance().resetMediaPlayer();
	}
}
