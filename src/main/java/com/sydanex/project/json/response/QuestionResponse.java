/*
 * Holds a raw list of questions in a public field, with a setter.
 */
package com.sydanex.project.json.response;

import java.util.List;

/**
 * 课程视频的问题列表
 */
public class QuestionResponse {
	public List questions;

	public void setQuestions(List questions) {
		this.questions = questions;
	}
}
