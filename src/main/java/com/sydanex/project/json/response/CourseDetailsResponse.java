/*
 * Two fields differ only in case: CourseDetails holds one CourseModel, courseDetails a raw list;
 * the accessors and toString use only the list.
 */
package com.sydanex.project.json.response;

import com.sydanex.project.json.response.model.CourseModel;

import java.util.List;

/** 获取课程详情
 *
 */
public class CourseDetailsResponse{

	public CourseModel CourseDetails;
	public List courseDetails;

	public List getCourseDetails() {
		return courseDetails;
	}

	public void setCourseDetails(List courseDetails) {
		this.courseDetails = courseDetails;
	}

	@Override
	public String toString() {
		return "BaseCommentResponse [BaseCommentResponse=" + courseDetails + "]";
	}

	
	

	
}
