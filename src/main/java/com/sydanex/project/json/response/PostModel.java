/*
 * Forum post built on the empty BaseModel: poster, type name, an int PostTime, theme and text,
 * HasImage and HasRec flags beside ImageUrl and RecordUrl, and like and comment counts.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;

public class PostModel extends BaseModel implements Serializable{
	
	public int Id;//ID
	public int PosterId;
	public String PostTypeName;
	public String AvatarUrl;
	public String UserName;
	public String Sex;
	public int PostTime;
	public String Theme;
	public int HasImage;
	public String ImageUrl;
	public int HasRec;
	public String RecordUrl;
	public int RecordDuration;// 发布录音时的录音时长
	
	public int LikeNums;
	public int CommentNums;
	public String Content;
	public int HasLike;

	
}
