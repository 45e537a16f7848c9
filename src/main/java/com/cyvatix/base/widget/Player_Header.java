/*
 * resetPlayer_Header resets the shared MyMediaPlayer that voice bars play through; the class keeps
 * no state.
 */
package com.cyvatix.base.widget;

import com.sydanex.project.ui.customView.MyMediaPlayer;

/**
 * 语音播放条（PlayerVoiceView）都用程序共用的一个 MyMediaPlayer；离开页面时由这里停下正在播的那段。
 * PlayerView 是同一个东西的另一个名字。
 */
public class Player_Header {

	public static void resetPlayer_Header() {
		MyMediaPlayer.getInstance().resetMediaPlayer();
	}
}
