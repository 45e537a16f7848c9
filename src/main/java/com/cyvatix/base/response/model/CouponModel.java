/*
 * Coupon entry with an id, a deduction price, a title and an end time as a string.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

/**
 * 一张Tao券: Price 是抵扣的元数
 */
public class CouponModel implements Serializable{

	public int Id;
	public int Price;
	public String Title;
	public String EndTime;

}
