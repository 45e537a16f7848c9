/*
 * Reply carrying a list of exams, each with only a title.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.BaseExamModel;

import java.io.Serializable;
import java.util.List;

public class BaseExamResponse implements Serializable{

	public List<BaseExamModel> ExamList;

}
