/*
 * Comment notice with the sender's name and avatar, a title, a read flag, sender, receiver and
 * object ids, and a type.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

public class CommentTipsModel implements Serializable{

	public String SenderName;
	public String SenderAvatarUrl;
	public String Title;

	public int HasRead;
	public int SenderId;
	public int ReceiverId;
	public int ObjectId;
	public int Type;

}
