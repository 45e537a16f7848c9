/*
 * One question's id and tag, and its place within that tag.
 */
package com.cyvatix.base.response.model;

import java.io.Serializable;

public class BaseSubjectModel implements Serializable{

	public int Id;
	/*题目在标签里的序号*/
	public int TagIndex;
	public String Tag;

}
