/*
 * Public user profile fields with getters for counts and contact values, two of which turn null
 * into an empty string.
 */
package com.cyvatix.base.response.model;

public class UserRelatedModel {

	/**性别*/
	public String Gender;

	/** 头像URL */
	public String AvatarUrl;

	/** 用户名 */
	public String UserName;

	/** 签名 */
	public String Sign;

	/** 系统中的自定义ID字符串 */
	public String IdString;

	/** 是否关注了该用户,0否*/
	public int HasFollow;

	/** 达人标签，使用英文逗号分割每个标签 */
	public String TagList;

	public String UserBgImage;

	public int PostNums;

	public int AttentionNums;

	public int FollowerNums;

	public String QQKey;

	public String WeixinNumber;

	public String QQNumber;
	
	/*综合积分*/
	public int IntegralsSum;
	/*赞总数*/
	public int ZanNums;
	
	public String CouponSum;

	/**
	 * The int getters return the field as is, so an unset count reads 0.
	 */
	public int getPostNums() {
		return PostNums;
	}

	public int getAttentionNums() {
		return AttentionNums;
	}

	public int getFollowerNums() {
		return FollowerNums;
	}

	/**
	 * Null becomes "", so callers can use the result without a null check.
	 */
	public String getQQKey() {
		return (QQKey == null) ? "" : QQKey;
	}

	/**
	 * Unlike getQQKey and getQQNumber, this returns null when the field is unset.
	 */
	public String getWeixinNumber() {
		return WeixinNumber;
	}

	public String getQQNumber() {
		return (QQNumber == null) ? "" : QQNumber;
	}
	
	public String getCouponSum() {
		return CouponSum;
	}
}
