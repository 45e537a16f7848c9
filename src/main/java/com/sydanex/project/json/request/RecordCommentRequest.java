/*
 * Comment payload: target object and type, author, reply target and text.
 */
package com.sydanex.project.json.request;

public class RecordCommentRequest extends BaseRequest{
	public int objectId;
	public int objectType;
	public int userId;
	public int receiverId;
	public String content;
}
