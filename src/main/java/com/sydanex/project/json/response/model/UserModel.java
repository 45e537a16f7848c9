/*
 * Base data holder for a user: id, name, avatar URL and gender.
 */
package com.sydanex.project.json.response.model;

public class UserModel {
	public int UserId;
	public String UserName;
	public String AvatarUrl;
	public String Gender;
}
