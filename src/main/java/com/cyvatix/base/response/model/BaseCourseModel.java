/*
 * Serializable set of public course fields that other models embed in lists or build from their
 * own values through getBaseCourseModel.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;
import java.util.List;

public class BaseCourseModel implements Serializable{
	
	/*上课时间*/
	public String Time;
	
	public String Desc;
	
	/*上课地址*/
	public String Location;
	
	public String Price;
	public int Id;
	
	public String ImageUrl;
	
	public String Title;
	
	public String TypeString;

	/*公开课已经开始标志*/
	public int IsBegin;

	/*标签*/
	public String TagString;
	
	/*公开课有多少人进入*/
	public int EnterNums;

	/*有多少人看过的*/
	public int PeopleNum;
	
	public int EnterFlag;

	public String BeginTime;
	
	/**
	 * A list form of tags, separate from the TagString field; nothing here keeps the two in step.
	 */
	public List<String> Tag;
	
	public int LikeNum;
	
	public String Corner;
	
	public int CourseType;
	
}
