package com.sydanex.project.json.response;

/**
 * Declares no fields, so the order fields listed below are not kept on this type.
 */
public class BookCourseResponse {

	/*
	 id	课程订单ID
	 userId 用户ID
	 userPayTime 用户购买时间
	 type 订单类型，参加小课堂为1，参加大课堂为2，VIP会员为3,答疑解惑为4
	 userPayStartTime 订购开始时间
	 userPayEndTime 订购结束时间
	 salePrice 成本价格
	 targetPrice 优惠/购买价格
	 */
}
