/*
 * Holds one teacher comment and a list of general comments. The setter and getter read and write
 * the same public list field that callers can also use directly.
 */
package com.sydanex.project.json.response;

import com.sydanex.project.json.response.model.CommonlyCommentModel;
import com.sydanex.project.json.response.model.TeacherCommentModel;

import java.util.List;

public class ToeflUploadCommentsResponse {

	public TeacherCommentModel teacherComment;
	
	public List<CommonlyCommentModel> mCommonlyComments;

	
	public void setCommonlyComment(List<CommonlyCommentModel> mCommonlyComments) {
		this.mCommonlyComments = mCommonlyComments;
	}

	public List<CommonlyCommentModel> getCommonlyComments() {
		return mCommonlyComments;
	}
	
	
	
}
