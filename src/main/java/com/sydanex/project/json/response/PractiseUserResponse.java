/*
 * User entry with name, gender, avatar, follow flag and study times in seconds, so 5400 means 90
 * minutes.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;

public class PractiseUserResponse implements Serializable{
	
	public int UserId;
	public String UserName;
	public String Gender;
	public String AvatarUrl;//头像地址
	public int AllStudyTime;//用户累计学习时长,以"秒"为单位
	public int TodayStudyTime;//用户今日学习时长,以"秒"为单位
	public int HasFollowed;//是否关注（0：未关注，1：已关注）

}
