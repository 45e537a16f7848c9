/*
 * Data holder for one live class session: ids, teacher name, and begin, end and current times as
 * strings.
 */
package com.sydanex.project.json.response.model;

public class ClassLiveModel {
	public int Class_Id;
	public String EndTime;
	public String TeacherName;
	public int Id;
	public String BeginTime;
	public int CourseId;
	public String NowTime;

}
