/*
 * Reply carrying the course comments that CourseCommentFragment lists, in its comments field.
 */
package com.cyvatix.base.response;

import com.sydanex.project.json.response.model.CommonlyCommentModel;

import java.util.List;

/**
 * 程序的评论接口的应答, 键名同程序
 */
public class CourseCommentResponse {

	public List<CommonlyCommentModel> comments;

}
