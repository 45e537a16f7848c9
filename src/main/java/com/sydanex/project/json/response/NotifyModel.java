/*
 * One message: id, text, image path, type, link and creation time as a string.
 */
package com.sydanex.project.json.response;

public class NotifyModel{

	public int Id; // : 消息ID
	public String Content; // : 消息主要内容
    public String NotifyImage; // : 图片路径
    public int TypeId;//消息类型参考枚举NotifyTypes（1公告2广告3其他）
    public String Url;
    public String CreateTime; // 消息创建时间
}
