package com.sydanex.project.json.response;

public class BaseUserResponse{
	public int Age;//年龄 
	public String AvatarUrl;//  用户头像的URL 
	public String Sign;//个性签名 
	public int Id;//ID
	public int AttentionNums;//关注数量 
	public int FollowerNums;//粉丝数量 
	public int PostNums; //帖子数量 
	public String UserType; //类型
	public String UserName;//用户昵称
	public String Gender; //性别(Male,Female,Secrecy)
	public String Location; //地址
	public String ExamDistrict; //考试地点
	public String ExamTime; //考试日期
	public String TargetScore; //雅思目标分
	
	/**
	 * An int flag, 1 or 0, not a boolean.
	 */
	public int HasFollowed; //是否已关注（1：已关注，0：未关注）
	
	public int integral;//用户积分
	public int experience;//用户经验值
	/**
	 * Both study times are whole seconds. For example, 5400 means 90 minutes.
	 */
	public int todayStudyTime;//用户今日学习时长,以"秒"为单位
	public int allStudyTime;//"用户累计学习时长,以"秒"为单位"
	public int per;//"用户70%的正确率以上口语练习的百分比"
	
}
