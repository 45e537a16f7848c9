/*
 * Serializable data holder for one advert: image, title, link URL, target object type and id, plus
 * a QQKey string.
 */
package com.sydanex.project.json.response.model;

import java.io.Serializable;

public class AdvertModel implements Serializable {
	public int Id;
	public String ImageUrl;
	public int ObjectType; 
	public int ObjectId;
	public String Url;
	public String Title;
	public String QQKey;
}
