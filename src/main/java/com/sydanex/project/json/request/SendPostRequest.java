package com.sydanex.project.json.request;

public class SendPostRequest extends BaseRequest{
	public String Theme;//主题	是	String
	public int PosterId;//发帖人ID
	/**
	 * Eight ids, as many as the PostType1 to PostType8 counters in KindsPostNumsModel.
	 */
	public int PostTypeId;//帖子类型ID：1,2,3,4,5,6,7,8
	public String Content;//描述	否	String	有照片或者上传录音的话此字段为空
	public int HasImage;//是否有图片	否	Int	无图为空
	public String ImagePath;//图片本地路径	否	String	无图为空
	/**
	 * HasImage and HasRec are ints that default to 0 when not set. The notes require one of the
	 * two.
	 */
	public int HasRec;//是否有录音上传	否	但是必须二选 一
	public String UploadRecPath;//录音上传的文件路径	否（可以为空）
	public int RecordDuration;//帖子发录音的时候录音时长
	
}
