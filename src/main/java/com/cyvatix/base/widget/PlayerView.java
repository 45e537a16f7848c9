package com.cyvatix.base.widget;

/**
 * Player_Header 的另一个名字：PlayerView.resetPlayer_Header() 就是 Player_Header 的那一个。
 */
public class PlayerView extends Player_Header {
}
