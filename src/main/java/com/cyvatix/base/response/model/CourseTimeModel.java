/*
 * One timetable slot with its time and title as strings.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

/**
 * 课表的一节课: 上课时间和内容
 */
public class CourseTimeModel implements Serializable{

	public String Time;
	public String Title;

}
