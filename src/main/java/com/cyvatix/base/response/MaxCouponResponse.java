/*
 * Reply giving the largest coupon value and the CouponId it belongs to.
 */
package com.cyvatix.base.response;

import java.io.Serializable;

public class MaxCouponResponse implements Serializable{

	/*最大的Tao券面值, 0 表示没有*/
	public int MaxCoupon;

	public int CouponId;

}
