/*
 * Serializable public fields for a one-to-one course, including teacher details, a comment, user
 * lists, related courses and a teacher list.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;
import java.util.List;

public class One2OneCourseModel implements Serializable{

	public String Target;
	
	public String Desc;
	
	public String Time;

	public int Id;
	
	public String AgoPrice;

	/*1 是否购买*/
	public int HasBuy;
	
	public String Price;
	
	public String TeacherName;
	
	public String TeacherCountry;
	
	public String TeacherSex;
	
	/*老师信息*/
	public String TeacherInfo;
	
	public String TeacherAvatarUrl;
	
	public String ImageUrl;
	
	/*点赞数*/
	public int LikeNum;
	
	/*1是否点赞*/
	public int HasLike;
	
	public String Title;
	
	public String TagString;
	
	public String Attention;
	
	public String Kefu_QQ;
	
	public String Teacher_QQ;

	public CommentModel Comment;
	
	public String FitUsers;
	
	public int EnterNums;
	
	public List<BaseUserModel> Users;
	
	public String Location;

	public int Course_UserId;

	public String Site;

	public List<String> PPTPath;
	
	public String Kefu_Phone;

	public List<BaseCourseModel> RelatedCourses;
	
	public List<TeacherModel> TeacherList;
	
	/**
	 * Builds a new BaseCourseModel with only Id, Title, ImageUrl and Desc copied, so Price, Time,
	 * Location and the rest stay null or 0; a course with Id 9 and Price "100" gives a model with
	 * Id 9 and Price null.
	 */
	public BaseCourseModel getBaseCourseModel(){
		BaseCourseModel temp=new BaseCourseModel();
		temp.Id=this.Id;
		temp.Title=this.Title;
		temp.ImageUrl=this.ImageUrl;
		temp.Desc=this.Desc;
		return temp;
	}
	
	public String TeacherContact;
	
}
