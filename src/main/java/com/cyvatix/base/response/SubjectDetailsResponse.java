/*
 * Reply holding one question's detail in QuesDetail, plus a list of related questions in
 * RelatedToefl.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.BaseSubjectModel;
import com.cyvatix.base.response.model.SubjectModel;

import java.io.Serializable;
import java.util.List;

public class SubjectDetailsResponse implements Serializable{

	public SubjectModel QuesDetail;

	public List<BaseSubjectModel> RelatedToefl;

}
