/*
 * Serializable data holder for one submitted recording and its teacher feedback: score text,
 * comment, comment time, recording URL, length and status.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;

public class UploadRecBackInfoResponse implements Serializable {
	public int ToeflId;
	public int UserId;
	public String TeacherAvatar;
	public String Score;
	public String Comment;
	public String CommentTime;
	public String TeacherName;
	public String RecUrl;
	public int RecordingTime;
	public int Status;

}
