package com.sydanex.project.json.response;

import java.io.Serializable;
import java.util.List;

public class NotifyResponse implements Serializable{

    /**
     * Raw List. Serializing this holder needs every element to be Serializable.
     */
    public List notifies;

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
