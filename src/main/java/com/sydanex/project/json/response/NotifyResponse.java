/*
 * Holds a raw notifies list, used by the accessors and toString, and a separate typed MessageList
 * with two unread counts read directly.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;
import java.util.List;

public class NotifyResponse implements Serializable{

    public List notifies;

    /* 分页的消息列表和未读数 */
    public List<NotifyModel> MessageList;
    public int NewMsgNum;
    public int NewNotifyNum;

	public List getNotifies() {
		return notifies;
	}

	public void setNotifies(List notifies) {
		this.notifies = notifies;
	}

	@Override
	public String toString() {
		return "NotifyResponse [NotifyResponse=" + notifies
				+ "]";
	}






	
}
