/*
 * Reply carrying a list of base question models in QuesModelList.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.BaseSubjectModel;

import java.io.Serializable;
import java.util.List;

public class ToeflsResponse implements Serializable{

	public List<BaseSubjectModel> QuesModelList;

}
