/*
 * Plain public fields for home screen data, with advert and course lists held as nested models.
 */
package com.cyvatix.base.response;

import com.sydanex.project.json.response.model.AdvertModel;
import com.cyvatix.base.response.model.BaseCourseModel;

import java.util.List;

public class HomeDataResponse {

	public int HasNewMsg;
	public int StudyHour;
	public int ContinueDay;
	public int ExamCount;
	public int ExerciseCount;
	public int StudyRate;

	/**
	 * FinishRate is kept as text next to its int form, FinishRateInt, and the two fields are
	 * filled separately.
	 */
	public String FinishRate;
	public int FinishRateInt;
	public int DoneExamCount;
	public int DoneExerciseCount;
	
	public List<AdvertModel> AdvertInfoList;
	public List<BaseCourseModel> TodayCourseList;
	
	/*正确率*/
	public int AnswerRate;

	public int AnswerSumCount;

}
