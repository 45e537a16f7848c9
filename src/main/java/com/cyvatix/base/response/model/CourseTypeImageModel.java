package com.cyvatix.base.response.model;

import java.io.Serializable;

public class CourseTypeImageModel implements Serializable{

	/*课程类型, 同 CourseListActivity 的 courseType*/
	public int CourseType;
	public String ImageUrl;

}
