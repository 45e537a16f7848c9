/*
 * Wraps the raw TagNames list; the setter stores the given reference and toString prints the list.
 */
package com.sydanex.project.json.response;

import java.util.List;

public class TagNameResponse{

	public List TagNames; 

	public List getTagNames() {
		return TagNames;
	}

	public void setTagNames(List toeflTypes) {
		this.TagNames = toeflTypes;
	}

	@Override
	public String toString() {
		return "BaseCommentResponse [BaseCommentResponse=" + TagNames
				+ "]";
	}


}
