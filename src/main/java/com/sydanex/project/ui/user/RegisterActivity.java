/*
 * Validates the e-mail form when the top bar's right button is pressed, then sends the register
 * request through one NetworkDataAccessApi whose listener is this activity. Each of the five reply
 * callbacks dismisses the progress dialog shown before sending. Only a LoginResponse on completion
 * saves the user under the "Email" type, adds the register points and finishes with RESULT_OK.
 * Network, timeout and server failures show a toast and leave the form filled in for another try.
 */
package com.sydanex.project.ui.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.TaotaoURL;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Registers a new user with e-mail and password (user/register, code 18). The reply is the same
 * userInfo as an e-mail log-in, and the new user is saved and logged in the way LoginActivity does.
 */
public class RegisterActivity extends BaseActivity implements MyTopBar.OnMyTopBarListener,NetworkDataAccessApi.NetworkDataAccessListner{
	private MyTopBar mMyTopBar;
	private EditText email,password,rePassword;
	private ImageView userHeader;
	CustomProgressDialog1 mCustomProgressDialog;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mMyTopBar = (MyTopBar)findViewById(R.id.emailregister);
		mMyTopBar.setRightText("注册");
		mMyTopBar.setRightVisibility(true);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setCenterTitle("邮箱注册");
		mMyTopBar.setOnMyTopBarListener(this);
		email = (EditText)findViewById(R.id.user_email);
		password = (EditText)findViewById(R.id.user_password);
		rePassword = (EditText)findViewById(R.id.user_Repassword);
		userHeader = (ImageView)findViewById(R.id.userHeader);
		userHeader.setImageResource(R.drawable.default_user);
		mCustomProgressDialog = CustomProgressDialog1.createDialog(this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		// Registering this activity as the listener routes every reply to sendRequest into the
		// ReceiveData methods below.
		mNetworkDataAccessApi.setDataResponseListner(this);
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
		String emailString = email.getText().toString();
		String passwordString = password.getText().toString();
		// The checks run in order and only the first failure is shown; rePassword is only
		// compared, so an empty retype next to a filled password fails as a mismatch.
		if (emailString.equals("") || passwordString.equals("")) {
			MyToast.showToast("输入不能为空", 1000);
		} else if (!emailString.contains("@") || !emailString.contains(".")) {
			MyToast.showToast("请检查邮箱格式", 1000);
		} else if (!passwordString.equals(rePassword.getText().toString())) {
			MyToast.showToast("密码不一致", 1000);
		} else {
			mCustomProgressDialog.show();
			mCustomProgressDialog.setMessage("注册中");
			// Uri.encode escapes characters such as "+", "&" and "@" so they arrive as part of
			// each value instead of splitting the query; no request object is passed because both
			// values go in the query string.
			mNetworkDataAccessApi.sendRequest(TaotaoURL.INTERFACE_CODE_REGISTER, TaotaoURL.REGISTER + "?email="
					+ Uri.encode(emailString) + "&password=" + Uri.encode(passwordString), null);
		}
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		mCustomProgressDialog.dismiss();
		// Any other kind of success object is ignored, which leaves the dialog closed and the
		// screen open.
		if (object instanceof LoginResponse) {
			UserInfo.getIns().saveUserInfo((LoginResponse) object, this, "Email");
			IntegralTask.AddIntegral(IntegralTask.REGIST, true);
			// Set before finish so the screen that started this one sees RESULT_OK in its
			// onActivityResult.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void ReceiveDataCancelled(Object object) {
		// A cancelled request shows no message; it only closes the dialog.
		mCustomProgressDialog.dismiss();
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		mCustomProgressDialog.dismiss();
		showToast(this, "没有网络,注册失败", 1000);
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		mCustomProgressDialog.dismiss();
		showToast(this, "注册超时", 1000);
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		mCustomProgressDialog.dismiss();
		// The server's Msg; a reply that was not 200 carries none.
		String msg = ((ErrorResponse) object).MSG;
		showToast(this, msg != null ? msg : "注册失败", 1000);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition right after finish gives the same slide-out-to-the-right as
		// the top bar's back button.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each onPause/onResume pair lets the Umeng analytics SDK time how long this screen is
		// shown.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
