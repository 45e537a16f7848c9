/*
 * Keeps the logged-in user's profile in one eager singleton whose public fields mirror the
 * "UserInfo" SharedPreferences file. saveUserInfo writes a LoginResponse to disk, reloads the
 * fields through getUserInfo and then sets the JPush alias. clearUserInfo(Context) deletes the
 * stored keys and blanks the fields. getUserInfo, which MyApplication calls at startup, rebuilds
 * the fields using defaults. Check-in count and date, integral and experience are each updated in
 * memory and on disk together, and every write uses commit, so it finishes before the method
 * returns.
 */
package com.sydanex.project;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sydanex.project.json.response.LoginResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UserInfo {
	/**
	 * Created eagerly; the private constructor makes getIns the only way to reach this instance.
	 */
	private static UserInfo mUserInfo = new UserInfo();
	public int Id;
	public int AttenceNums;
	public String AvatarUrl;
	public String UserName;
	public String Gender;
	public String Email;
	public String Password;
	public String PhoneNumber;
	/**
	 * Stored on disk under the key "Type", not "UserType".
	 */
	public String UserType;
	public String AttenceTime;
	public int State;
	public int Age;
	public String Location;
	public String LoginStyle;
	public String ExamDistrict;
	public String Sign;
	public String ExamTime;
	public String TargetScore;
	/**
	 * 积分
	 */
	public int Integral=0;
	/**
	 * 经验
	 */
	public int Experience=0;

	public static UserInfo getIns() {
		return mUserInfo;
	}

	private UserInfo() {
	}

	/**
	 * Stores each LoginResponse field under its own key; the login style comes from the caller,
	 * not from the response. AuthorizeId and RegisterTime are written to disk, but getUserInfo
	 * does not read them back.
	 */
	public void saveUserInfo(LoginResponse userInfo, Context mContext,
			String loginStyle) {
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences("UserInfo", 0);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.putInt("Id", userInfo.Id);
		mSharedPrferEditor.putString("AuthorizeId", userInfo.AuthorizeId);
		mSharedPrferEditor.putString("AvatarUrl", userInfo.AvatarUrl);
		mSharedPrferEditor.putString("UserName", userInfo.UserName);
		mSharedPrferEditor.putString("Gender", userInfo.Gender);
		mSharedPrferEditor.putString("RegisterTime", userInfo.RegisterTime);
		mSharedPrferEditor.putString("Email", userInfo.Email);
		mSharedPrferEditor.putString("Password", userInfo.Password);
		mSharedPrferEditor.putString("PhoneNumber", userInfo.PhoneNumber);
		mSharedPrferEditor.putString("Type", userInfo.UserType);
		mSharedPrferEditor.putInt("State", userInfo.State);
		mSharedPrferEditor.putInt("Age", userInfo.Age);
		mSharedPrferEditor.putString("Location", userInfo.Location);
		mSharedPrferEditor.putString("LoginStyle", loginStyle);
		mSharedPrferEditor.putString("ExamDistrict", userInfo.ExamDistrict);
		mSharedPrferEditor.putString("Sign", userInfo.Sign);
		mSharedPrferEditor.putString("ExamTime", userInfo.ExamTime);
		mSharedPrferEditor.putString("TargetScore", userInfo.TargetScore);
		mSharedPrferEditor.putInt("Integral", userInfo.integral);
		mSharedPrferEditor.putInt("Experience", userInfo.experience);
		mSharedPrferEditor.commit();
		// Reloads the fields from what was just committed, so Id is current before
		// setJpushdeviceTag reads it.
		getUserInfo();
		setJpushdeviceTag();
	}

	/**
	 * Removes the keys written by saveUserInfo plus IsLogin, then blanks the fields. The per-user
	 * AttenceNums and AttenceTime keys stay, so getUserInfo finds the count again when that Id is
	 * loaded.
	 */
	public void clearUserInfo(Context mContext) {
		SharedPreferences mSharedPreferences = mContext
				.getSharedPreferences("UserInfo", 0);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.remove("Id");
		mSharedPrferEditor.remove("AuthorizeId");
		mSharedPrferEditor.remove("AvatarUrl");
		mSharedPrferEditor.remove("UserName");
		mSharedPrferEditor.remove("Gender");
		mSharedPrferEditor.remove("RegisterTime");
		mSharedPrferEditor.remove("Email");
		mSharedPrferEditor.remove("Password");
		mSharedPrferEditor.remove("PhoneNumber");
		mSharedPrferEditor.remove("State");
		mSharedPrferEditor.remove("Age");
		mSharedPrferEditor.remove("Location");
		mSharedPrferEditor.remove("IsLogin");
		mSharedPrferEditor.remove("TargetScore");
		mSharedPrferEditor.remove("ExamTime");
		mSharedPrferEditor.remove("ExamDistrict");
		mSharedPrferEditor.remove("Sign");
		mSharedPrferEditor.remove("Type");
		mSharedPrferEditor.remove("LoginStyle");
		mSharedPrferEditor.remove("Integral");
		mSharedPrferEditor.remove("Experience");
		mSharedPrferEditor.commit();
		clearUserInfo();
	}

	// 个人中心
	public void getUserInfo() {
		// Missing keys fall back to defaults: Id -1, Gender "m", Age, State, Integral and
		// Experience 0, and an empty string for every other text field.
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences("UserInfo", 0);
		Id = mSharedPreferences.getInt("Id", -1);
		UserName = mSharedPreferences.getString("UserName", "");
		Gender = mSharedPreferences.getString("Gender", "m");
		AvatarUrl = mSharedPreferences.getString("AvatarUrl", "");
		UserType = mSharedPreferences.getString("Type", "");
		Age = mSharedPreferences.getInt("Age", 0);
		Location = mSharedPreferences.getString("Location", "");
		Sign = mSharedPreferences.getString("Sign", "");
		ExamDistrict = mSharedPreferences.getString("ExamDistrict", "");
		ExamTime = mSharedPreferences.getString("ExamTime", "");
		TargetScore = mSharedPreferences.getString("TargetScore", "");
		Email = mSharedPreferences.getString("Email", "");
		Password = mSharedPreferences.getString("Password", "");
		LoginStyle = mSharedPreferences.getString("LoginStyle", "");
		State = mSharedPreferences.getInt("State", 0);
		PhoneNumber = mSharedPreferences.getString("PhoneNumber", "");	
		// The check-in keys carry the user id, so Id must be read first; for Id 42 the keys are
		// AttenceNums42 and AttenceTime42, and with no login they are AttenceNums-1 and
		// AttenceTime-1.
		AttenceNums=mSharedPreferences.getInt("AttenceNums" + Id, 0);
		AttenceTime=mSharedPreferences.getString("AttenceTime" + Id, "");	
		Integral=mSharedPreferences.getInt("Integral", 0);
		Experience=mSharedPreferences.getInt("Experience", 0);
	}

	/**
	 * Does the same as getUserInfo and reloads every field from disk.
	 */
	public void initUserInfo() {
		getUserInfo();
	}

	/* 支付时填的手机号, 同时存下 */
	public void updatePhoneNumber(String phoneNumber) {
		// Updates memory and disk together and leaves every other stored key unchanged.
		PhoneNumber = phoneNumber;
		MyApplication.mApplicationContext.getSharedPreferences("UserInfo", 0).edit()
				.putString("PhoneNumber", phoneNumber).commit();
	}

	/**
	 * Resets only the in-memory fields, not the disk; Gender becomes empty here, while getUserInfo
	 * defaults it to "m". AttenceNums and AttenceTime keep their values.
	 */
	public void clearUserInfo() {
		Id = -1;
		UserName = "";
		Gender = "";
		AvatarUrl = "";
		UserType = "";
		Age = 0;
		Location = "";
		Sign = "";
		ExamDistrict = "";
		ExamTime = "";
		TargetScore = "";
		Email = "";
		Password = "";
		LoginStyle = "";
		State = 0;
		PhoneNumber = "";
		Integral = 0;
		Experience = 0;
	}
	
	/**
	 * Registers the JPush alias "userid" followed by the current Id, for example userid42 for Id
	 * 42, or userid-1 when no user is loaded; the empty callback discards the result code.
	 */
	private void setJpushdeviceTag(){
		Set<String> set = new HashSet<String>();
		String idTag = getIns().Id + "";
		set.add(idTag);
		JPushInterface.setAlias(MyApplication.mApplicationContext,  "userid"+getIns().Id, new  TagAliasCallback() {
		    @Override
		    public  void gotResult(int code, String alias, Set<String> tags) {
		    }
		});
	}
	//签到统计, 每个用户各记各的
	public void setattence(){
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences("UserInfo", 0);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		// Stores today's date as yyyy-MM-dd and adds one to the count, both under keys ending in
		// Id; nothing compares against the saved date, so two calls on one day add two.
		SimpleDateFormat  df=new SimpleDateFormat("yyyy-MM-dd");
		mSharedPrferEditor.putString("AttenceTime" + Id, df.format(new Date()));
		AttenceNums+=1;
		mSharedPrferEditor.putInt("AttenceNums" + Id, AttenceNums);
		AttenceTime=df.format(new Date());
		mSharedPrferEditor.commit();
	}
	//积分
	public void setIntegral(int integral) {
		SharedPreferences mSharedPreferences = MyApplication.mApplicationContext
				.getSharedPreferences("UserInfo", 0);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		// Adds the signed amount to Integral but its absolute value to Experience, so
		// setIntegral(-5) lowers Integral by 5 and raises Experience by 5.
		Integral+=integral;
		Experience+=Math.abs(integral);
		mSharedPrferEditor.putInt("Integral", Integral);
		mSharedPrferEditor.putInt("Experience", Experience);
		mSharedPrferEditor.commit();
		
	}
}
