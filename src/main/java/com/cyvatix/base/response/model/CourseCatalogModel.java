package com.cyvatix.base.response.model;

/**
 * Plain public fields for one catalog entry, linked to a chapter by ChapterId.
 */
public class CourseCatalogModel {
	public int Id;

	public int ChapterId;
	
	public String Title;
	
	public String Desc;
}
