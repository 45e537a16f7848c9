/*
 * Serializable public fields for an online course, including room and channel ids, times held as
 * strings, teacher details, related courses and a comment. getBaseCourseModel reduces it to the
 * shared BaseCourseModel shape for lists.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCourseModel implements Serializable{

    public int Id;

    /**
     * 聊天房间号
     */
    public int RoomId;


    /**
     * 类型
     */
    public int Type;

    /**
     * 主讲老师ID
     */
    public int TeacherId;

    public int HasTimeLimited;

    /**
     * 试听课，0不是，1是
     */
    public int IsFree;
    
    /*广告图片*/
    public String Advert;

    /**
     * 开始时间戳
     */
    public String BeginTime;

    /**
     * 结束时间戳
     */
    public String EndTime;

    public String ChannelId;

    /**
     * 直播标题
     */
    public String Title;


    /**
     * 直播描述
     */
    public String Desc;

    /**
     * 当前服务器时间戳
     */
    public String NowTime;

    /**
     * 创建时间
     */
    public String CreateTime;

    /**
     * 真实的报名人数
     */
    public int PeopleNum;

    /**
     * QQ Key
     */
    public String QQKey;

    /**
     * 录播直播路径
     */
    public String RecordPath;

    /**
     * 状态，0没有点进入 1点击了进入
     */
    public int EnterFlag;

    /**
     * 1：已经预约
     */
    public int HasBooked;

    /**
     * PPT
     */
    public List<String> PPTPath;
    
    /**
     * 价格
     */
    public double Price;

    /**
     *实时显示的人员
     */
    public List<BaseUserModel> Users;
    
    public String TeacherAvatar;
    
    public String TeacherName;
    
    public String TeacherSex;

	public String TeacherCountry;
    
    public String TeacherDetails;
    
    public String TagString;

    public List<BaseCourseModel> RelatedCourses;

	public String FitUsers;

    public CommentModel Comment;
    
    public String Attention;
    
    public String Kefu_QQ;
    
    public String ImageUrl;
    
	/**
	 * Copies only Id, Title, ImageUrl and Desc into a new BaseCourseModel; the double Price here
	 * is not carried over, and BaseCourseModel's String Price stays null.
	 */
	public BaseCourseModel getBaseCourseModel(){
		BaseCourseModel temp=new BaseCourseModel();
		temp.Id=this.Id;
		temp.Title=this.Title;
		temp.ImageUrl=this.ImageUrl;
		temp.Desc=this.Desc;
		return temp;
	}
}
