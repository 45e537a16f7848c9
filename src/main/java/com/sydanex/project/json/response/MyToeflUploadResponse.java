/*
 * Pairs an int HasReply flag with a single MyToeflUploadModel.
 */
package com.sydanex.project.json.response;

public class MyToeflUploadResponse{

	public int HasReply;
	
	public MyToeflUploadModel mMyToeflUploadModel;
	
}
