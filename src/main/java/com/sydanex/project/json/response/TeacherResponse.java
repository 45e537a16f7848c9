package com.sydanex.project.json.response;

public class TeacherResponse extends BaseResponse{
	public int Id; //: 主键
	public String TeacherName; //: 老师名称
	public String TeacherIntroduce; //: 老师介绍
	/**
	 * Sex is 0 male and 1 female. State 0 means valid, the reverse of QuestionModel.Status, where
	 * 1 is enabled.
	 */
	public int Sex; //: 老师性别(0：男，1：女)
	public String AvatarUrl; //: 老师头像(存链接)
	public String Contact; //: 老师联系方式
	public int State; //: 状态区分0：有效，1：无效
}
