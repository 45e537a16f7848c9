/*
 * Data holder for a teacher's review of an upload: a review flag, teacher details, the upload and
 * TOEFL ids, and the review text and time.
 */
package com.sydanex.project.json.response.model;

public class TeacherCommentModel {
	public int Hasreview;
	public int Id;
	public int TeacherId;
	public String TeacherName;
	public String TeacherAvatarUrl;
	public int UsertoefluploadId;
	public int ToeflId;
	public String ReviewContent;
	public String ReviewTime;
}
