package com.cyvatix.base.thirdparty.alipay;

import java.io.Serializable;

/**
 * 要支付的商品, 作为 extra "product" 传给支付界面
 */
public class Product implements Serializable {

	public String price;
	public String subject;
	/** 支付通知的参数, 如 "paytype=1%userid=..%courseid=.." */
	public String body;
	public int productId;
}
