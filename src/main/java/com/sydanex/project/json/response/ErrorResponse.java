/*
 * Adds an error code and message to what BaseResponse holds.
 */
package com.sydanex.project.json.response;

public class ErrorResponse extends BaseResponse{
	public int INTERFACE_CODE;//	错误代码
	public String MSG;//	错误信息

	
}
