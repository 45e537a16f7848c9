package com.sydanex.project.json.response;

/**
 * A smaller user shape than BaseUserResponse, keyed by UserId instead of Id.
 */
public class Base_UserResponse {

	
	public int UserId;
	public String Gender;		//Gender	用户性别
	public String AvatarUrl;		//AvatarUrl	用户头像地址
	public String UserName;		//UserName	用户昵称
}
