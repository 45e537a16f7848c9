/*
 * Holds a list of CommonlyCommentModel comments in a public field, with a getter and setter.
 */
package com.sydanex.project.json.response;

import com.sydanex.project.json.response.model.CommonlyCommentModel;

import java.util.List;

/**
 * 评论列表
 */
public class BaseCommentResponse {
	public List<CommonlyCommentModel> comments;

	public List<CommonlyCommentModel> getComments() {
		return comments;
	}

	/**
	 * Takes a raw List, so element types are not checked here.
	 */
	public void setComments(List comments) {
		this.comments = comments;
	}
}
