/*
 * Redeclares all four UserModel fields, and these hide the inherited fields of the same names.
 */
package com.sydanex.project.json.response.model;

public class BookerModel extends UserModel{
	public String AvatarUrl;
	public String UserName;
	public String Gender;
	public int UserId;
	
}
