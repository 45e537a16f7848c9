/*
 * Holds the values shared by every response in private fields that are reached only through the
 * getters and setters.
 */
package com.sydanex.project.json.response;

/**
 * 每个应答共有的部分: 接口编号, 服务器的 ErrCode 和 Msg, HTTP 状态码.
 */
public class BaseResponse {
	private int interfaceNo;
	// 0 表示成功
	private int errCode;
	private String errMsg;
	/**
	 * HTTP status of the reply, kept apart from errCode.
	 */
	private int responseCode;

	public int getInterfaceNo() {
		return interfaceNo;
	}

	public void setInterfaceNo(int interfaceNo) {
		this.interfaceNo = interfaceNo;
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}
