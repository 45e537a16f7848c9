/*
 * Pairs a tag id with its name; the name field shares the class's name.
 */
package com.sydanex.project.json.response.model;

public class TagName {
	public int TagId;
	public String TagName;

}
