/*
 * Serializable holder for share text and links. UIHelper copies four of its fields into separate
 * intent extras.
 */
package com.cyvatix.base.config;

import java.io.Serializable;

/**
 * 分享的内容, 作为 extra "shareinfo" 传给分享界面
 */
public class Config_Share implements Serializable {

	public String content;
	public String title;
	public String linkUrl;
	public String imagePath;
	public String imageUrl;
}
