/*
 * Gathers string key constants in one place. Every value equals its field name except
 * ForcastToeflNums.
 */
package com.sydanex.project;

public class SharePreferenceKeys {
	
	/**
	 * 托福预测类型处理
	 */
	public static final String ToeflIds = "ToeflIds";

	/**
	 * The name and value differ here, so lookups must use the value "ToeflForcastNums", not the
	 * field name.
	 */
	public static final String ForcastToeflNums = "ToeflForcastNums";
	
	/**
	 * 老师回复处理
	 */
	public static final String TeacherReplys = "TeacherReplys";
	
	/**
	 * Eight numbered keys, PostType1Nums through PostType8Nums, each equal to its own name.
	 */
	public static final String PostType1Nums = "PostType1Nums";
	public static final String PostType2Nums = "PostType2Nums";
	public static final String PostType3Nums = "PostType3Nums";
	public static final String PostType4Nums = "PostType4Nums";
	public static final String PostType5Nums = "PostType5Nums";
	public static final String PostType6Nums = "PostType6Nums";
	public static final String PostType7Nums = "PostType7Nums";
	public static final String PostType8Nums = "PostType8Nums";
	
	public static final String Part1Nums = "Part1Nums";
	public static final String Part2Nums = "Part2Nums";
	public static final String Part3Nums = "Part3Nums";

	
}
