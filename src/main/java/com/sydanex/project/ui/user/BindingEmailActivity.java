/*
 * Binds an email address and password to the signed-in account, reusing the register layout with a
 * confirm button in the top bar. onStart shows the user's avatar and onRightClick checks the three
 * fields. Only a passing check copies the values into myemail and mypassword and calls binding,
 * which sends the bindEmail request. On success ReceiveDataComplete saves those same two values to
 * the "UserInfo" preferences, refreshes UserInfo and closes the screen.
 */
package com.sydanex.project.ui.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.MyLogger;

import java.io.File;

public class BindingEmailActivity extends BaseActivity implements MyTopBar.OnMyTopBarListener,NetworkDataAccessApi.NetworkDataAccessListner{
	private MyTopBar mMyTopBar;
	private EditText email,password,rePassword;
	private ImageView userHeader;
	String emailString = "",passwordString="",rePasswordString ="";
	CustomProgressDialog1 mCustomProgressDialog;
	private int userId;
	/**
	 * Set only after validation passes. binding sends them and ReceiveDataComplete stores them, so
	 * what is saved is what was last sent.
	 */
	private String userType,myemail,mypassword;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	MyLogger mMyLogger = MyLogger.getLogger("RegisterActivity");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mMyTopBar = (MyTopBar)findViewById(R.id.emailregister);
		mMyTopBar.setRightText("确认");
		mMyTopBar.setRightVisibility(true);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setCenterTitle("绑定邮箱");
		mMyTopBar.setOnMyTopBarListener(this);
		email = (EditText)findViewById(R.id.user_email);
		password = (EditText)findViewById(R.id.user_password);
		rePassword = (EditText)findViewById(R.id.user_Repassword);
		userHeader = (ImageView)findViewById(R.id.userHeader);
		userHeader.setOnClickListener(this);
		mCustomProgressDialog = CustomProgressDialog1.createDialog(BindingEmailActivity.this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		userType = UserInfo.getIns().UserType;
		userId = UserInfo.getIns().Id;
		
		// An empty AvatarUrl shows the bundled default image. Otherwise ImageDownLoader loads the
		// URL into userHeader with a local file named after the user Id; for example, Id 42 gives
		// 42.png under LOCAL_AVATAR_PATH.
		if (UserInfo.getIns().AvatarUrl.equals("")) {
			userHeader.setImageResource(R.drawable.default_user);
		}else {
			ImageDownLoader mImageDownLoader = ImageDownLoader.getImageDownLoader();
			String AvatarName = FileUtil.LOCAL_AVATAR_PATH+File.separator+UserInfo.getIns().Id+".png";				
			mImageDownLoader.init(BindingEmailActivity.this, UserInfo.getIns().AvatarUrl, AvatarName, userHeader, 1);
		}
	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onLeftClick() {
		finish();
	}
	@Override
	public void onRightClick(View v) {
		emailString = email.getText().toString();
		passwordString=password.getText().toString();
		rePasswordString = rePassword.getText().toString();
		// Checks run in order and stop at the first failure: an empty email or password, then an
		// email lacking "@" or ".", then a mismatched re-entry. Example: "a@b" with matching
		// passwords fails the second check and shows the format toast, and no request is sent.
		if (!emailString.equals("")&&(!passwordString.equals(""))) {
			if (emailString.contains("@")&&emailString.contains(".")) {
				if (rePasswordString.equals(passwordString)) {
					myemail = emailString;
					mypassword = passwordString;
					// The dialog is shown before the request so that it is already up when any
					// callback dismisses it.
					mCustomProgressDialog.setMessage("绑定中...");
					mCustomProgressDialog.show();
					binding();
				}else {
					MyToast.showToast("密码不一致", 1000);
				}
			}else {
				MyToast.showToast("请检查邮箱格式", 1000);
			}
		}else {
			MyToast.showToast("输入不能为空", 1000);
		}
	}
	@Override
	public void ReceiveDataComplete(Object object) {
		MyToast.showToast("绑定成功", 1000);
		SharedPreferences mSharedPreferences  = getSharedPreferences("UserInfo", 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		mSharedPrferEditor.putString("Email", myemail);
		mSharedPrferEditor.putString("Password", mypassword);
		mSharedPrferEditor.commit();
		// commit is synchronous, so UserInfo.getUserInfo runs after the new Email and Password are
		// written.
		UserInfo.getIns().getUserInfo();
		// Dismissal goes through runOnUiThread, as in every callback here, while finish is called
		// straight after.
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				mCustomProgressDialog.dismiss();
			}
		});
		finish();
	}
	@Override
	public void ReceiveDataCancelled(Object object) {
		
	}
	@Override
	public void ReceiveDataNetError(Object object) {
		// Network failures and timeouts close the dialog without a toast; only the server-error
		// path shows a message.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mCustomProgressDialog.setMessage("没有网络,注册失败");
				mCustomProgressDialog.dismiss();
			}
		});
	}
	@Override
	public void ReceiveDataOverTime(Object object) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mCustomProgressDialog.setMessage("注册失败");
				mCustomProgressDialog.dismiss();
			}
		});
	}
	@Override
	public void ReceiveDataServerError(Object object) {
		final ErrorResponse error = (ErrorResponse) object;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mCustomProgressDialog.setMessage("注册失败");
				mCustomProgressDialog.dismiss();
				MyToast.showToast(error.MSG, 1000);
			}
		});
	}
	
	private void binding(){
		// Email and password pass through Uri.encode so characters such as "@" or "&" cannot break
		// the query string. Code 33 tags the request.
		String mRequestURL = "http://203.0.113.10:9010/user/bindEmail" + "?userId=" + userId + "&email=" + Uri.encode(myemail)
								+ "&password=" + Uri.encode(mypassword);
		mNetworkDataAccessApi.sendRequest(33, mRequestURL, null);
	}
}
