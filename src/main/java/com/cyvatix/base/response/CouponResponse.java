/*
 * Reply carrying a list of coupons in its Coupons field.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.CouponModel;

import java.io.Serializable;
import java.util.List;

public class CouponResponse implements Serializable{

	public List<CouponModel> Coupons;

}
