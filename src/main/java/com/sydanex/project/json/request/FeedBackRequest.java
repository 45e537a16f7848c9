package com.sydanex.project.json.request;

/**
 * Both strings are null until assigned, though the notes mark both as required.
 */
public class FeedBackRequest extends BaseRequest{
	public String content;	//content	是	String	反馈内容
	public String email;		//email	是	String	用户反馈的联系方式
}
