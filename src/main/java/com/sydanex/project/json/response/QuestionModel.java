package com.sydanex.project.json.response;

import java.io.Serializable;

public class QuestionModel implements Serializable{

	public int Id; // 课堂章节课后问题
	public int CourseId;// 课程章节ID
	public String Subject;//问题主体
	public String Question1;//问题1
	public String Question2;//问题2
	public String Question3;//问题3
	public String Question4;//问题4
	public String Answer;//问题答案
	public int SortId;//排序
	public String DetailAnswer;//答案解析
	/**
	 * 1 means enabled and 2 deleted. No other value has a meaning here.
	 */
	public int Status;//状态 1 Enable 2 Delete


}
