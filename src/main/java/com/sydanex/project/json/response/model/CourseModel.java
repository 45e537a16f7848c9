/*
 * Serializable data holder for one course. It carries teacher details, a free flag and a double
 * price, a booked flag, a room id, and creation, begin, end and current times kept as strings,
 * plus a time-limit flag and crowd text.
 */
package com.sydanex.project.json.response.model;

import java.io.Serializable;

public class CourseModel implements Serializable {
	public int Id; 
	public String Title;
	public String TeacherDetails;
	public String TeacherId;
	public String TeacherName;
	public String TeacherAvatar;
	public String ImageUrl;
	public int Type;
	public int IsFree;
	public double Price;
	public int HasBooked;
	public String Introduce;
	public int  RoomId;
	public String CreateTime;
	public String BeginTime;
	public String EndTime;
	public int HasTimeLimited;
	public String NowTime;
	public String Crowd;
	
}
