/*
 * Reply for the home screen that pairs course-type images with the common course list in
 * CommonCourses.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.BaseCourseModel;
import com.cyvatix.base.response.model.CourseTypeImageModel;

import java.io.Serializable;
import java.util.List;

public class HomeCourseResponse implements Serializable{

	/*首页的课程类型图片*/
	public List<CourseTypeImageModel> HomeImage;

	public List<BaseCourseModel> CommonCourses;

}
