/*
 * Practise phrase: audio link and an int download flag, English and Chinese text, a string Score,
 * two links and the word id.
 */
package com.sydanex.project.json.response;

import java.io.Serializable;

public class PractiseModel implements Serializable{

	public int Id; //主键
	public String AudioUrl;//音频的地址
	public int audioDownload;//音频是否下载过
	public String PhraseEN; //短语的英文描述
	public String PhraseCN; //替意
	public String Score;//单词录音时的分数
	public String LmUrl;
	public String DicUrl;
	public int VocabularyId;//单词的id
}
