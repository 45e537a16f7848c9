/*
 * Data holder for one reward entry: user id, avatar and name, amount text and course id.
 */
package com.sydanex.project.json.response.model;

public class RewardsModel {
	public int UserId;
	public int Id;
	public String UserAvatar;
	public String UserName;
	public String Pays;
	public int CourseId;
	
}
