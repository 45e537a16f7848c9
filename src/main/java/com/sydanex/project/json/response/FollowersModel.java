/*
 * One follower: id, name, avatar, sex and signature as public fields.
 */
package com.sydanex.project.json.response;

public class FollowersModel{
	public int userId;
	public String userName;
	public String userAvatar;
	public String userSex;
	public String userSign;
}
