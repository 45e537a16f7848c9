package com.sydanex.project.json.response;

/** 仅仅保存录音后返回 */
public class OnlySaveRecResopnse{
	/*
	 VocabularyId 单词ID
	 Score 分数
	 * */
}
