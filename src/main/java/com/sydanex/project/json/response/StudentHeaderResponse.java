/*
 * Wraps the raw studentHeaders list with accessors; toString prints the list's own toString, with
 * a null list shown as null.
 */
package com.sydanex.project.json.response;

import java.util.List;

public class StudentHeaderResponse{

	public List studentHeaders;

	public List getStudentHeaders() {
		return studentHeaders;
	}

	public void setStudentHeaders(List studentHeaders) {
		this.studentHeaders = studentHeaders;
	}

	@Override
	public String toString() {
		return "NotifyResponse [NotifyResponse=" + studentHeaders
				+ "]";
	}


}
