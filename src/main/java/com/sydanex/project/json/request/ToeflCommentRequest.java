/*
 * Comment on a TOEFL item: author id, item id and text, plus BaseRequest's fields.
 */
package com.sydanex.project.json.request;

public class ToeflCommentRequest extends BaseRequest{
	
	public int userId;
	public int toeflId;
	public String content;
	
	
}
