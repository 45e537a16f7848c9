/*
 * Serializable TOEFL item detail: one ToeflModel read directly as a public field and a typed
 * practises list with accessors.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;
import java.util.List;

/** 获取托福详情返回结果 */
public class ToeflDetailsResponse implements Serializable{
	public ToeflModel mToeflModel;
	public List<PractiseModel> practises;

	public void setPractises(List<PractiseModel> practises) {
		this.practises = practises;
	}

	public List<PractiseModel> getPractises() {
		return practises;
	}
	

}
