/*
 * Holds one ClassLiveModel in a private field, reached only via setClassLive and getClassLive.
 */
package com.sydanex.project.json.response;

import com.sydanex.project.json.response.model.ClassLiveModel;

/** 获取大课堂返回结果 */
public class ClassLiveResponse {

	private ClassLiveModel mClassLiveModel;

	public void setClassLive(ClassLiveModel mClassLiveModel) {
		this.mClassLiveModel = mClassLiveModel;
	}

	public ClassLiveModel getClassLive() {
		return mClassLiveModel;
	}
}
