/*
 * Raw TeacherComments list with a getter and a setter that replaces the reference.
 */
package com.sydanex.project.json.response;

import java.util.List;

public class TeacherCommentsResponse {

	public List TeacherComments;

	public List getTeacherComments() {
		return TeacherComments;
	}

	public void setTeacherComments(List teacherComments) {
		TeacherComments = teacherComments;
	}


}
