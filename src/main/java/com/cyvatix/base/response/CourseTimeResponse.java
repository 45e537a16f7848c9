/*
 * Reply carrying a timetable as a list of time and title entries.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.CourseTimeModel;

import java.io.Serializable;
import java.util.List;

public class CourseTimeResponse implements Serializable{

	public List<CourseTimeModel> CourseTimes;

}
