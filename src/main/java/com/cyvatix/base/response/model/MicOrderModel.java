/*
 * One student in the mic queue; TalkOrderActivity shows MicOrder, name and avatar for each row.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

/**
 * 麦序上的一个学生: MicOrder 从 1 起
 */
public class MicOrderModel implements Serializable{

	public int UserId;
	public String UserName;
	public String UserAvatar;
	public int MicOrder;

}
