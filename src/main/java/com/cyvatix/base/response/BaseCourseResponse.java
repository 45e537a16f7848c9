/*
 * Reply carrying a list of base course models in CommonCourses.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.BaseCourseModel;

import java.io.Serializable;
import java.util.List;

public class BaseCourseResponse implements Serializable{

	public List<BaseCourseModel> CommonCourses;

}
