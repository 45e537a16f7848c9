/*
 * Third-party login payload built in one constructor call. The parameter order puts userName
 * before gender, while the fields assign gender first, so positional callers must follow the
 * signature.
 */
package com.sydanex.project.json.request;

/** 请求json */
public class ThirdLoginRequest extends BaseRequest {
	
	//用户识别id
	public String authorizeId;
	//头像url
	public String avatarUrl;
	//渠道
	public String type;
	//性别
	public String gender;
	//用户名
	public String userName;
	//地址信息
	public String location;
	//用户年龄
	public int age;
	/** 请求json */
	public ThirdLoginRequest(String authorizeId, String avatarUrl,
			String type, String userName, String gender, String location, int age) {
		super();
		this.authorizeId = authorizeId;
		this.avatarUrl = avatarUrl;
		this.type = type;
		this.gender = gender;
		this.userName = userName;
		this.location = location;
		this.age = age;
	}



	
}
