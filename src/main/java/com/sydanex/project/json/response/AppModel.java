/*
 * App entry for a list; Url starts non-null, unlike the other strings, and toString prints every
 * field.
 */
package com.sydanex.project.json.response;

public class AppModel{
	public int ID;
	public String Name;
	public String Url="";
	public String IconUrl;
	public String Content;
	@Override
	public String toString() {
		return "NoticeModel [ID=" + ID + ", Name=" + Name + ", Url=" + Url
				+ ", IconUrl=" + IconUrl + ", Content=" + Content + "]";
	}
	
	
}
