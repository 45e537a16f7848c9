/*
 * Reply holding a single AnswerModel in its Answer field.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.AnswerModel;

import java.io.Serializable;

public class AnswerDetailResponse implements Serializable{

	public AnswerModel Answer;

}
