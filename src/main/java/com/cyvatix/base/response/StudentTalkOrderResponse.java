/*
 * Reply giving the mic order that was won, as a string.
 */
package com.cyvatix.base.response;

import java.io.Serializable;

public class StudentTalkOrderResponse implements Serializable{

	/*抢到的麦序*/
	public String MicOrder;

}
