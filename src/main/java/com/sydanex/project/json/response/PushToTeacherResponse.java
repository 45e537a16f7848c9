package com.sydanex.project.json.response;

/** 发送学生笔记给老师后返回 */
public class PushToTeacherResponse{
	/*
	参数名称	参数类回	   参数说明
	MyToeflId	String	发送的笔记ID
	Status	Int	笔记状态（1未读，2已读，3精品）
	*/
}
