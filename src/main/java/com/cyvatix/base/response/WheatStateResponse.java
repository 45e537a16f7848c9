/*
 * Plain public fields, mostly ints, describing a microphone state reply.
 */
package com.cyvatix.base.response;

public class WheatStateResponse {

	public int ErrCode;

	public int MicTime;
	public int TeacherSpeak;
	public String ButtonMsg;
	public int ButtonActive;
	public int HasCoupon;

}
