/*
 * Uploaded recording with its TOEFL item, user, duration, link, and like and comment counts.
 */
package com.sydanex.project.json.response;

public class MyToeflUploadModel{
	public int Id;
	public int ToeflId;
	public int UserId;
	public int Duration;
	public String ToeflUploadUrl;
	public String UserAvatar;
	public String UserName;
	public int ZanNums;
	public int CommentNums;

}
