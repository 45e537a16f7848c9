package com.sydanex.project.json.response;

/**
 * Carries the user profile on top of BaseResponse's fields. Id here is the user id.
 */
public class LoginResponse extends BaseResponse{
	
	 public int Id;// : 用户ID
	 public String AuthorizeId;// : 唯一的授权ID
	 public String UserName;// : 用户昵称
	 public String Gender;// : 性别(Male,Female,Secrecy)
	 public int Age;// : 年龄
	 public String Location;// : 地址
	 public String PhoneNumber;// : 手机号码
	 public String Email;// : 邮箱
	 public String Password;// : 密码
	 public String Sign;// : 个性签名
	   
	 public String ExamDistrict;//考试地点
	 /**
	  * ExamTime and RegisterTime are kept as strings, not parsed dates.
	  */
	 public String ExamTime;//考试日期
	 public String TargetScore;//雅思目标分
	 public int experience;//用户经验值
	 public int integral;//用户积分
	 
	 // 用户状态(参考枚举CommonState)
	 public int State;
	 public String RegisterTime;// : 注册时间
	 
	 /**
	  * An int flag, not a boolean: 1 means new, 0 means existing.
	  */
	 public int isNewUser;// : 是否是新用户（0是旧用户，1是新用户）
	 public String UserType;// : 用户类型(Assistantteacher,Teacher,Student)
	 public String AvatarUrl;//  ; 头像地址
}
