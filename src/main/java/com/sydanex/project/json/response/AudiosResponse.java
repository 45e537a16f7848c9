/*
 * Audio phrase entry: English and Chinese text, teacher name and avatar, audio link.
 */
package com.sydanex.project.json.response;

public class AudiosResponse extends BaseResponse {
	
	public int id;
	public String phraseCN;
	public String phraseEN;
	public String teacherName;
	public String teacherAvatarUrl;
	public String audioUrl;

	
	
	
}
