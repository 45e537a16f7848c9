/*
 * Serializable wrapper around an untyped list of recording entries. The list is exposed both as a
 * public field and through a getter and setter, and toString embeds the list's own string form.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;
import java.util.List;

public class UploadRecBackRespList implements Serializable{
	public List myUploadRecInfos;

	public List getMyUploadRecInfos() {
		return myUploadRecInfos;
	}

	public void setMyUploadRecInfos(List myUploadRecInfos) {
		this.myUploadRecInfos = myUploadRecInfos;
	}

	@Override
	public String toString() {
		return "myUploadRecInfos [myUploadRecInfos=" + myUploadRecInfos + "]";
	} 
	
}
