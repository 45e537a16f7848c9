package com.sydanex.project.json.response;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the stream id is computed from the class shape and
 * changes when fields change.
 */
public class CommenterResponse implements Serializable{
	public int UserId;//UserId	用户ID
	public String UserName;//UserName	用户名
	public String AvatarUrl;//AvatarUrl	用户头像地址
	public String Gender;//Gender	用户性别
	public int CommentNums;//CommentNums	评论量
	public int HasFollowed;//是否关注（0：未关注，1：已关注）
	
}
