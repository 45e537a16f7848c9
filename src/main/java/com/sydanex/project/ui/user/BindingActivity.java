/*
 * Lets the signed-in user link another kind of account to the current one. onStart reads UserInfo
 * and chooses the layout from LoginStyle. An "Email" account gets the third-party choices, with a
 * mark on the platform already named in UserType. Any other account gets the email option and a
 * line giving its bound email. A platform tap records bindingStyle, shows the progress dialog and
 * starts MyShareSdk authorization. The SDK reports back through login, which sends the bindThrid
 * request, and ReceiveDataComplete handles the reply by bindingStyle alone, so that field must be
 * set before authorization starts.
 */
package com.sydanex.project.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.shareSdk.MyShareSdk;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;

public class BindingActivity extends BaseActivity implements MyShareSdk.LoginActionListener,NetworkDataAccessApi.NetworkDataAccessListner,MyTopBar.OnMyTopBarListener{
	private MyTopBar mMyTopBar;
	private RelativeLayout bindingEmail;
	private LinearLayout bindingThrid;
	private RelativeLayout bindingQQ;
	private RelativeLayout bindingWeibo;
	private RelativeLayout bindingRenren;
	private TextView Tips;
	/**
	 * Copied from UserInfo on each onStart and sent with every third-party bind request.
	 */
	private String email,passowrd;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	/**
	 * The account's own Id, as distinct from the platform id that login receives in a parameter of
	 * the same name.
	 */
	private int userId;
	private CustomProgressDialog1 mCustomProgressDialog;
	private MyShareSdk mMyShareSdk;
	private TextView bindingAccount;
	private TextView qqHasBinding,weiboHasBinding,renrenHasBinding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding);
		mMyTopBar = (MyTopBar)findViewById(R.id.binding_topbar);
		mMyTopBar.setCenterTitle("绑定账户");
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setOnMyTopBarListener(this);
		bindingEmail = (RelativeLayout)findViewById(R.id.binding_email);
		bindingThrid = (LinearLayout)findViewById(R.id.binding_thrid);
		Tips = (TextView)findViewById(R.id.binding_tips);
		bindingAccount = (TextView)findViewById(R.id.binding_account);
		bindingQQ = (RelativeLayout)findViewById(R.id.binding_qq);
		bindingWeibo = (RelativeLayout)findViewById(R.id.binding_xinlnag);
		bindingRenren = (RelativeLayout)findViewById(R.id.binding_renren);
		qqHasBinding = (TextView)findViewById(R.id.qq_hasb);
		weiboHasBinding = (TextView)findViewById(R.id.xinlang_hasb);
		renrenHasBinding = (TextView)findViewById(R.id.renren_hasb);
		mCustomProgressDialog = CustomProgressDialog1.createDialog(BindingActivity.this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		mMyShareSdk = new MyShareSdk(BindingActivity.this);
		mMyShareSdk.setOnLoginAction(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Listeners are attached here, so they are set again on each start rather than once in
		// onCreate.
		setAllListener();
		String userType = UserInfo.getIns().LoginStyle;
		String  type = UserInfo.getIns().UserType;
		userId = UserInfo.getIns().Id;
		email = UserInfo.getIns().Email;
		passowrd = UserInfo.getIns().Password;
		// The tip names LoginStyle, not UserType.
		Tips.setText("您当前账号为"+userType+"用户");
	
		// Example: LoginStyle "Email" with UserType "SinaWeibo" hides the email row and shows only
		// the Weibo mark. A UserType matching none of the three leaves the marks as the layout set
		// them.
		if (userType.equals("Email")) {
			bindingEmail.setVisibility(View.GONE);
			if (type.equals("QZone")) {
				qqHasBinding.setVisibility(View.VISIBLE);
				weiboHasBinding.setVisibility(View.GONE);
				renrenHasBinding.setVisibility(View.GONE);
			}else if (type.equals("SinaWeibo")) {
				qqHasBinding.setVisibility(View.GONE);
				weiboHasBinding.setVisibility(View.VISIBLE);
				renrenHasBinding.setVisibility(View.GONE);
			}else if (type.equals("Renren")) {
				qqHasBinding.setVisibility(View.GONE);
				weiboHasBinding.setVisibility(View.GONE);
				renrenHasBinding.setVisibility(View.VISIBLE);
			}
		}else {

			bindingThrid.setVisibility(View.GONE);
			// This local email shadows the field of the same name. An empty string means no email
			// is bound yet.
			String email = UserInfo.getIns().Email;
			if (!email.equals("")) {
				bindingAccount.setText("你已经绑定了"+email);
			}else {
				bindingAccount.setText("你还没有绑定其他账号，你可以绑定以下账号.");
			}
		}
		
	}

	@Override
	protected void setAllListener() {
		super.setAllListener();
		bindingEmail.setOnClickListener(this);
		bindingQQ.setOnClickListener(this);
		bindingWeibo.setOnClickListener(this);
		bindingRenren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent ;
		switch (v.getId()) {
		case R.id.binding_email:
			// Email binding happens on its own screen. When the user returns, this activity's
			// onStart runs again and redraws from UserInfo.
			intent = new Intent(BindingActivity.this,BindingEmailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.binding_qq:
			// Must be set before authorize is called, because ReceiveDataComplete reads it to know
			// which platform was bound.
			bindingStyle = 1;
			// The check avoids showing the dialog a second time when a platform row is tapped
			// while it is already up.
			if (mCustomProgressDialog!=null && !mCustomProgressDialog.isShowing()) {
				mCustomProgressDialog.show();
				mCustomProgressDialog.setMessage("绑定中");
			}
			
			mMyShareSdk.authorize(1, this);
			break;
		case R.id.binding_xinlnag:
			bindingStyle = 2;
			if (mCustomProgressDialog!=null && !mCustomProgressDialog.isShowing()) {
				mCustomProgressDialog.show();
				mCustomProgressDialog.setMessage("绑定中");
			}
			mMyShareSdk.authorize(2, this);
			break;
		case R.id.binding_renren:
			bindingStyle = 3;
			if (mCustomProgressDialog!=null && !mCustomProgressDialog.isShowing()) {
				mCustomProgressDialog.show();
				mCustomProgressDialog.setMessage("绑定中");
			}
			mMyShareSdk.authorize(3, this);
			break;
		default:
			break;
		}

	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		BindingActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void login(String userId, String avatarUrl,
			String platNname, String userName,
			String sex, String location, int age) {
		// this.userId is the account Id. The bare userId is the platform's id from the SDK and is
		// sent as authorizeId, while platNname is sent as userType.
		String mRequestURL = "http://203.0.113.10:9010/user/bindThrid" + "?userId=" + this.userId + "&email=" + Uri.encode(this.email)
				+ "&password=" + Uri.encode(passowrd)
				+  "&authorizeId=" +userId
				+ "&userType=" +platNname;
		// Code 34 tags the request; the error callbacks in this class do not branch on it.
		mNetworkDataAccessApi.sendRequest(34, mRequestURL, null);
	}
	@Override
	public void loginCancel() {
		// Authorization was cancelled, so no request is sent and only the dialog is closed.
		// bindingStyle keeps its value until the next tap.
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
	// 1 = QQ, 2 = Sina Weibo, 3 = Renren
	private int bindingStyle = 0;
	@Override
	public void ReceiveDataComplete(Object object) {
		// The reply object is not read; reaching this callback is taken as success.
		SharedPreferences mSharedPreferences  = getSharedPreferences("UserInfo", 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		switch (bindingStyle) {
		case 1:
			qqHasBinding.setVisibility(View.VISIBLE);
			weiboHasBinding.setVisibility(View.GONE);
			renrenHasBinding.setVisibility(View.GONE);
			mSharedPrferEditor.putString("Type", "QZone");
			// commit is synchronous, so the new Type is written before UserInfo.getUserInfo runs.
			mSharedPrferEditor.commit();
			UserInfo.getIns().getUserInfo();
			break;
		case 2:
			qqHasBinding.setVisibility(View.GONE);
			weiboHasBinding.setVisibility(View.VISIBLE);
			renrenHasBinding.setVisibility(View.GONE);
			mSharedPrferEditor.putString("Type", "SinaWeibo");
			mSharedPrferEditor.commit();
			UserInfo.getIns().getUserInfo();
			break;
		case 3:
			qqHasBinding.setVisibility(View.GONE);
			weiboHasBinding.setVisibility(View.GONE);
			renrenHasBinding.setVisibility(View.VISIBLE);
			mSharedPrferEditor.putString("Type", "Renren");
			mSharedPrferEditor.commit();
			UserInfo.getIns().getUserInfo();
			break;
		// If bindingStyle is still 0, nothing is stored and only the dialog closes.
		default:
			break;
		}
		mCustomProgressDialog.dismiss();
	}
	@Override
	public void ReceiveDataCancelled(Object object) {
		mCustomProgressDialog.dismiss();
	}
	@Override
	public void ReceiveDataNetError(Object object) {
		mCustomProgressDialog.dismiss();
		MyToast.showToast("没有网络", 1000);
	}
	@Override
	public void ReceiveDataOverTime(Object object) {
		mCustomProgressDialog.dismiss();
	}
	@Override
	public void ReceiveDataServerError(Object object) {
		mCustomProgressDialog.dismiss();
		ErrorResponse error = (ErrorResponse) object;
		// Shows the server's MSG text. Timeouts and cancels close the dialog without a message.
		MyToast.showToast(error.MSG, 1000);
	}
	@Override
	public void onLeftClick() {
		finish();
		BindingActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	public void onRightClick(View v) {
		
	}	
}
