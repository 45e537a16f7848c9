package com.sydanex.project.json.response;

/**
 * Declares no fields, so the UserId and Content listed below are not kept on this type.
 */
public class AddCommentResponse{
	/**
	 * UserId	用户ID
		Content	评论内容
	 *   */
	
}
