/*
 * Practise page data on top of BaseResponse: title, vocabulary id, image, type id, view count,
 * teacher, the user's own upload and TOEFL item, and a raw practises list.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;
import java.util.List;

public class PractiseResponse extends BaseResponse implements Serializable{
	
	public String Title;//课程标题
	public int VocabularyId;//词汇ID
	public String ImageUrl;//图片地址

	public int TypeId;//类型ID(1雅思口语2雅思笔试)
	public int ViewNums;
	public String TeacherName;
	public String TeacherAvatar;
	public UploadRecBackInfoResponse MyUploadRecs;
	public ToeflModel MyToefls;
	public List practises;
	
	
	/**
	 * getMyToefl and setMyToefl, like the MyUploadRec pair below, use singular names for a
	 * plural-named field; both reach MyToefls directly.
	 */
	public ToeflModel getMyToefl() {
		return MyToefls;
	}
	public void setMyToefl(ToeflModel MyToefls) {
		this.MyToefls = MyToefls;
	}
	public UploadRecBackInfoResponse getMyUploadRec() {
		return MyUploadRecs;
	}
	public void setMyUploadRec(UploadRecBackInfoResponse MyUploadRecs) {
		this.MyUploadRecs = MyUploadRecs;
	}

	public List getPractises() {
		return practises;
	}
	public void setPractises(List practises) {
		this.practises = practises;
	}
	
	@Override
	public String toString() {
		return "PractiseResponse [vocabularies=" + practises + "]";
	}
	

	
}
