/*
 * Data holder for one comment on an object: author details, type, tag, like count, time, text
 * content, and a recording URL with its duration.
 */
package com.sydanex.project.json.response.model;

public class CommonlyCommentModel {
	public int Id;
	public int ObjectId;
	public int UserId;
	public String Sex;
	public String UserName;
	public String UserAvatar;
	public int CommentType;
	public String CommentTag;
	public int LikeNums;
	public String CommentTime;
	public String Content; 
	public String RecordUrl;
	public int RecordDuration;
}
