/*
 * Data holder for one video: ids, status, title, introduction, and image and video URLs.
 */
package com.sydanex.project.json.response;

public class VideosModel {
	public int Id;
	public int ChapterId;
	public int Status;
	public String Title;
	public String Introduce;
	public String ImageUrl;
	public String VideoUrl;
}
