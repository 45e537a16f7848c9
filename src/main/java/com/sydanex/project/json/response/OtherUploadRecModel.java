/*
 * Another user's recording: ids, duration, file path, user name, sex, avatar, comment and like
 * counts, and an int hasLike flag.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;

public class OtherUploadRecModel implements Serializable{

	public int Id;
	public int ToeflId;
	public int UserId;
	public int recordingTime;
	public String recFilePath;
	public String UserName;
	public String Sex;
	public String UserAvatar;
	public int commentNums;
	public int hasLike;
	public int likeNums;

}
