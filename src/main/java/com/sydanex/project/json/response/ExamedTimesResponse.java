/*
 * Holds exam-time strings; toString uses Arrays.toString, so an array {"a","b"} prints as [a, b]
 * and a null array as null.
 */
package com.sydanex.project.json.response;

import java.util.Arrays;

public class ExamedTimesResponse {

	public String[] examTimes;

	public String[] getExamTimes() {
		return examTimes;
	}

	public void setExamTimes(String[] examTimes) {
		this.examTimes = examTimes;
	}

	@Override
	public String toString() {
		return "ExamedTimesResponse [examTimes=" + Arrays.toString(examTimes) + "]";
	}
}
