/*
 * Reply carrying a list of answers, with the same shape as AnswerResponse.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.AnswerModel;

import java.io.Serializable;
import java.util.List;

public class BaseAnswerResponse implements Serializable{

	public List<AnswerModel> Answers;

}
