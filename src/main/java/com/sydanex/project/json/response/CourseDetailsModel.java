/*
 * Chapter title, raw video list and a separate videoCounts value not derived from the list.
 */
package com.sydanex.project.json.response;

import java.util.List;

/** 获取课程详情
 *
 */
public class CourseDetailsModel{

    public List videos; //课程视频
    public String chapterTitle; //课程章节标题
    public int videoCounts; //课程视频数量

	public List getVideos() {
		return videos;
	}

	public void setVideos(List videos) {
		this.videos = videos;
	}
}
