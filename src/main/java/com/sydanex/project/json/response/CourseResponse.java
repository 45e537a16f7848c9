/*
 * Serializable wrapper for a raw courses list; the setter replaces the list reference without
 * copying.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;
import java.util.List;

public class CourseResponse implements Serializable{
	public List courses;

	public List getCourses() {
		return courses;
	}

	public void setCourses(List courses) {
		this.courses = courses;
	}
	
}
