/*
 * Response variant that overrides BaseResponse's accessors to store the interface number, error
 * code, message and response code in its own private fields. getErrMsg and setErrMsg read and
 * write Msg.
 */
package com.sydanex.project.json.response;

public class TaotaoResponse extends BaseResponse{
	private int interfaceNo;
	private int ErrCode;			// 非0时表明失败，登录失败显示错误信息为 Msg
	private String Msg;			// ErrCode失败时的错误信息
	private int responseCode;
	/**
	 * Prints all four private fields on one line.
	 */
	@Override
	public String toString() {
		return "BaseResponse [ErrCode=" + ErrCode + ", Msg=" + Msg + ", interfaceNo=" + interfaceNo+ ", responseCode=" + responseCode + "]";
	}
	@Override
	public int getInterfaceNo() {
		return interfaceNo;
	}
	@Override
	public void setInterfaceNo(int interfaceNo) {
		this.interfaceNo = interfaceNo;
	}
	@Override
	public int getErrCode() {
		return ErrCode;
	}
	@Override
	public void setErrCode(int ErrCode) {
		this.ErrCode = ErrCode;
	}
	@Override
	public String getErrMsg() {
		return Msg;
	}
	@Override
	public void setErrMsg(String ErrMsg) {
		this.Msg = ErrMsg;
	}
	@Override
	public int getResponseCode() {
		return responseCode;
	}
	@Override
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	
}
