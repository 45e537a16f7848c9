/*
 * Logs the user in either with an email and password or through a third-party account authorized
 * by MyShareSdk, and shows a progress dialog while waiting. A third-party authorization calls back
 * into login, which forwards the returned profile to the server as a ThirdLoginRequest. The email
 * path sends its request directly. Both requests answer through the NetworkDataAccessApi listener
 * methods, where a LoginResponse is saved into UserInfo with the loginStyle chosen at click time
 * and the activity finishes with RESULT_OK. Failures only close the dialog, with a toast for
 * timeout, network and server errors.
 */
package com.sydanex.project.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.JsonFactory;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.request.ThirdLoginRequest;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.project.shareSdk.MyShareSdk;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyToast;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ResourceAsColor") 
public class LoginActivity extends BaseActivity implements MyShareSdk.LoginActionListener,NetworkDataAccessApi.NetworkDataAccessListner {
	private ImageView loginQQ;
	private ImageView loginSina;
	private ImageView loginRR;
	private Button emailLogin;
	private Button emailRegister;
	private LinearLayout colseLogin;
	private EditText email;
	private EditText password;
	public static LoginActivity mPreLoginActivity;
	protected JsonFactory mJsonFactory;
	protected NetworkDataAccessApi mNetworkDataAccessApi;
	MyShareSdk mMyShareSdk;
	CustomProgressDialog1  mCustomProgressDialog;
	/**
	 * Each login button sets this before its request starts, and it is read only when the
	 * LoginResponse arrives, so UserInfo learns which route produced the session; it is empty
	 * until a login button is tapped.
	 */
	private String loginStyle="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_pre);
		loginQQ = (ImageView)findViewById(R.id.login_qq);
		loginSina = (ImageView)findViewById(R.id.login_sina);
		loginRR = (ImageView)findViewById(R.id.login_renren);
		colseLogin = (LinearLayout)findViewById(R.id.login_btn_close);
		mJsonFactory = JsonFactory.getNewFactory(this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		// Registering this activity routes every result from this api to the Receive* methods
		// below.
		mNetworkDataAccessApi.setDataResponseListner(this);
		mMyShareSdk = new MyShareSdk(this);
		// Third-party authorization results come back through login, loginCancel and loginError.
		mMyShareSdk.setOnLoginAction(this);
		emailLogin =(Button)findViewById(R.id.emaillogin);
		emailRegister = (Button)findViewById(R.id.email_register);
        email = (EditText)findViewById(R.id.login_user_email);
        password = (EditText)findViewById(R.id.login_user_password);
        mCustomProgressDialog = CustomProgressDialog1.createDialog(this);
	}
    
	
	@Override
	public void onStart() {
		super.onStart();
		// Listeners are attached on every start; setOnClickListener replaces any earlier listener,
		// so repeated starts don't stack handlers.
		setAllListener();
	}
	
	@Override
	protected void setAllListener() {
		super.setAllListener();
		loginQQ.setOnClickListener(this);
		loginSina.setOnClickListener(this);
		loginRR.setOnClickListener(this);
		colseLogin.setOnClickListener(this);
		emailLogin.setOnClickListener(this);
		emailRegister.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_qq://qq登录
			loginStyle="QZone";
			// The isShowing check keeps a second tap from showing the dialog again while an
			// authorization is already pending.
			if(mCustomProgressDialog != null && !mCustomProgressDialog.isShowing()){
				mCustomProgressDialog.show();
				mCustomProgressDialog.setMessage("登录中");
			}
			mMyShareSdk.authorize(1,this);
			break;
		case R.id.login_sina://新浪微博登录
			loginStyle="Sina";
			if(mCustomProgressDialog != null && !mCustomProgressDialog.isShowing()){
				mCustomProgressDialog.show();
				mCustomProgressDialog.setMessage("登录中");
			}
		    mMyShareSdk.authorize(2, this);
			break;
		case R.id.login_renren://人人登录
			loginStyle="Renren";
			if(mCustomProgressDialog != null && !mCustomProgressDialog.isShowing()){
				mCustomProgressDialog.show();
				mCustomProgressDialog.setMessage("登录中");
			}
			mMyShareSdk.authorize(3, this);
			break;
		case R.id.emaillogin:
			loginStyle="Email";
            String emailString = email.getText().toString();
            String passwordString =  password.getText().toString();
            // Both fields must be non-empty; otherwise only a short toast appears, and no request
            // or dialog is started.
            if(!emailString.equals("") && !passwordString.equals("")){
            	// Both values are URI-encoded so characters such as & or + in them can't split or
            	// change the query.
            	mNetworkDataAccessApi.sendRequest(19,"http://203.0.113.10:9010/user/EmailLogin?email="+Uri.encode(emailString)+"&password="+Uri.encode(passwordString),null);
            	mCustomProgressDialog.show();
				mCustomProgressDialog.setMessage("登录中");
            }else{
               MyToast.showToast("请检查输入", 1000);
            }
            
			break;
		case R.id.email_register:
			Intent intent=new Intent(this,RegisterActivity.class);
			startActivity(intent);
			// Finishing here makes the register screen replace this one instead of sitting above
			// it.
			finish();
			break;
		case R.id.login_btn_close:
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * Called after a third-party authorization succeeds; the dialog shown at click time is closed
	 * before the server request is sent, so no dialog covers the wait for the LoginResponse.
	 */
	@Override
	public void login(String userId, String avatarUrl, String platNname,
			String userName, String sex, String location, int age) {
        
		if(mCustomProgressDialog != null && mCustomProgressDialog.isShowing()){
			mCustomProgressDialog.dismiss();
		}
		ThirdLoginRequest login = new ThirdLoginRequest(userId, avatarUrl, platNname, userName, sex, location, age);
		Log.e("++++++++++++++++++++++++++++++++++++", "ThirdLoginRequest");
		//登录
		mNetworkDataAccessApi.sendRequest(1, "http://203.0.113.10:9010/user/login", login);
		Log.e("++++++++++++++++++++++++++++++++++++", "mNetworkDataAccessApi");
	}
	
	@Override
	public void loginCancel() {
		if(mCustomProgressDialog != null){
			mCustomProgressDialog.dismiss();
		}
	}
	
	@Override
	public void loginError() {
		if(mCustomProgressDialog != null){
			mCustomProgressDialog.dismiss();
		}
	}


	@Override
	public void ReceiveDataComplete(Object object) {
		if(object != null){
			Log.e("--------------------------------------", "object");
			if(object instanceof LoginResponse){
				Log.e("--------------------------------------", "LoginResponse");
				loginResp = (LoginResponse)object;
				if(mCustomProgressDialog != null && mCustomProgressDialog.isShowing()){
					mCustomProgressDialog.dismiss();
				}
				UserInfo.getIns().saveUserInfo(loginResp,this,loginStyle);
				// A value of 1 marks a new user, who is awarded LOGIN points through IntegralTask;
				// returning users get none here.
				if(loginResp.isNewUser==1){
					IntegralTask.AddIntegral(IntegralTask.LOGIN, true);
				}
				// RESULT_OK tells a caller that started this screen for a result that the session
				// is now stored.
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	LoginResponse loginResp;
	/**
	 * Timeout, network and server errors all close the dialog and show a toast; cancellation below
	 * closes it silently.
	 */
	@Override
	public void ReceiveDataOverTime(Object object) {
		showToast(this,"登录超时", 1000);
		if(mCustomProgressDialog != null && mCustomProgressDialog.isShowing()){
			mCustomProgressDialog.dismiss();
		}
	}
	@Override
	public void ReceiveDataNetError(Object object) {
		showToast(this,"登录失败", 1000);
		if(mCustomProgressDialog != null && mCustomProgressDialog.isShowing()){
			mCustomProgressDialog.dismiss();
		}
	}
	@Override
	public void ReceiveDataCancelled(Object object) {
		if(mCustomProgressDialog != null && mCustomProgressDialog.isShowing()){
			mCustomProgressDialog.dismiss();
		}
	}
	@Override
	public void ReceiveDataServerError(Object object) {
		showToast(this,"登录失败", 1000);
		if(mCustomProgressDialog != null && mCustomProgressDialog.isShowing()){
			mCustomProgressDialog.dismiss();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases ShareSDK, which the third-party authorization uses, when this screen is
		// destroyed.
		ShareSDK.stopSDK(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics library records how long this screen
		// is in the foreground.
		MobclickAgent.onPause(this);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	
}
