/*
 * Plain data holder for one uploaded recording: its path, duration, uploader details, and like and
 * comment counts.
 */
package com.sydanex.project.json.response;

public class ToeflUploadModel {
	public int Id;
	public String ToeflUploadUrl;	// 上传录音文件路径
	public int Duration;
	public int ToeflId;
	public int UserId;
	public String UserName;
	public String Sex;
	public String UserAvatar;
	public int HasLike;
	public int ZanNums;
	public int CommentNums;
	
	
}
