package com.sydanex.project.json.request;

/**
 * Unset int fields default to 0, the value the notes give for a direct comment (receiverId) and a
 * plain, non-recording comment (recordDuration).
 */
public class AddCommentRequest extends BaseRequest{
	public int userId;			//userId	是	Int	用户ID
	public int commentType;	//commentType	是	Int	评论类型
	public int objectId;			//objectId	是	Int	可以为ToeflId或者CourseId或者为MyToeflId或者Vocabulary表的ID字段
	public int objectType;		//objectType	是	Int	评论对象类型
	public String content;		//content	是	String	评论内容
	public int receiverId;		//receiverId	是	Int	回复别人评论用的，直接评论时receiverId=0
	public int recordDuration;	//recordDuration	是	Int	如果是评论的话此字段为0
}
