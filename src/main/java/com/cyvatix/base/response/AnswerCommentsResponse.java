/*
 * Reply holding the teacher's review of an answer together with the list of ordinary comments on
 * it.
 */
package com.cyvatix.base.response;

import com.sydanex.project.json.response.model.CommonlyCommentModel;
import com.sydanex.project.json.response.model.TeacherCommentModel;

import java.util.List;

/**
 * 程序的回答评论接口的应答, 键名同程序
 */
public class AnswerCommentsResponse {

	public TeacherCommentModel TeacherReview;

	public List<CommonlyCommentModel> ToeflUploadComments;

}
