package com.sydanex.project.json.request;

/**
 * Comments on a post by postId. It has no objectType or receiverId, unlike AddCommentRequest.
 */
public class PostCommentRequest extends BaseRequest{
	public int postId;  //postId	是	Int	帖子ID
	public int userId;	//userId	是	Int	用户ID
	public String content;	//content	是	String	评论内容
}
