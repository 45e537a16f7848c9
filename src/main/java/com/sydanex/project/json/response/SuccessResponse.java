package com.sydanex.project.json.response;

/**
 * Declares no fields, so the payment fields listed below are not kept on this type.
 */
public class SuccessResponse{

	/*
	 * 正确返回的字段：
	参数名称	参数类回	   参数说明
	BtnName	String	按钮名称（微信扫码支付）
	BtnPrice	double	按钮上显示的价钱
	AppBtnName	String	APP中按钮名称（微信APP下单支付)
	AppBtnPrice	double	APP中按钮上显示的价钱
	OrderNum	string	商户内部订单号
	OrderName	string	订单名称
	ExpirySpan	string	订单过期秒数
	Remark	string	支付备注
	PaySource	string	支付来源
	 * */


}
