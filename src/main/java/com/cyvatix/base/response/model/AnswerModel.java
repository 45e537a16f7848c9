/*
 * One recorded answer, with ids tying it to a question, user, section and part, play and comment
 * counts, texts, and an upload URL.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

public class AnswerModel implements Serializable{

	public int Id;
	public int ToeflId;
	public int UserId;
	public int SectionId;
	public int PartId;
	public int TagIndex;
	/*录音时长, 秒*/
	public int Duration;
	public int PlayNums;
	public int CommentNums;

	public String Title;
	public String Content;
	public String UserName;
	public String UserAvatar;
	public String ToeflUploadUrl;

}
