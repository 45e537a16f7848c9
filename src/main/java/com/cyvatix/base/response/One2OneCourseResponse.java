/*
 * Reply holding the detail of a single one-to-one course.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.One2OneCourseModel;

import java.io.Serializable;

public class One2OneCourseResponse implements Serializable{

	public One2OneCourseModel CourseDetail;

}
