/*
 * Reply holding the detail of a single online course.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.OnlineCourseModel;

import java.io.Serializable;

public class OnlineCourseResponse implements Serializable{

	public OnlineCourseModel CourseDetail;

}
