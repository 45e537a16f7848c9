package com.sydanex.project.json.response;

/**
 * Declares no fields, so FansUserId and FollowId are not kept on this type.
 */
public class AddFollowResponse{
	/**
	 * FansUserId	粉丝ID
		FollowId	被关注老师的id
	 *   */
}
