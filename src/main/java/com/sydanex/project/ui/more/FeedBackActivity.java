/*
 * Feedback form: the user enters an email and a message, then presses the top bar's right "send"
 * button. onRightClick checks both fields, shows a progress dialog and posts a FeedBackRequest
 * through NetworkDataAccessApi. The API answers through the ReceiveData* callbacks registered in
 * onCreate. Each callback shows a toast with the outcome and dismisses the dialog, and a
 * SuccessResponse also closes the screen. MobclickAgent pause/resume calls track the time the
 * screen is visible.
 */
package com.sydanex.project.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.request.FeedBackRequest;
import com.sydanex.project.json.response.SuccessResponse;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyTopBar;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity implements NetworkDataAccessApi.NetworkDataAccessListner,MyTopBar.OnMyTopBarListener {
	protected NetworkDataAccessApi mNetworkDataAccessApi;
	private CustomProgressDialog1 mCustomProgressDialog1;
	private MyTopBar mMyTopBar;
	private EditText userEmail;
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		// The listener must be registered before any request is sent, or the result callbacks
		// below would never reach this activity.
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		mMyTopBar = (MyTopBar) findViewById(R.id.feedback_topbar);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setCenterTitle("意见反馈");
		mMyTopBar.setRightText("发送");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setRightVisibility(true);
		userEmail=(EditText) findViewById(R.id.user_email);
		content=(EditText) findViewById(R.id.feedback_content);
	}
	
	@Override
	protected void setAllListener(){
		super.setAllListener();
	}
	

	@Override
	public void ReceiveDataComplete(Object object) {
		// Only a SuccessResponse counts as success; any other object just dismisses the dialog and
		// leaves the form open.
		if (object instanceof SuccessResponse) {
			showToast(this, "反馈成功", 1000);
			onBackPressed();
		}
		// The dialog exists only after a send in onRightClick, so every callback checks it for
		// null before dismissing it.
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
	}

	@Override
	public void ReceiveDataCancelled(Object object) {
		
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		showToast(this, "没有网络，反馈失败.", 1000);
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
		
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		showToast(this, "反馈失败,请稍候再试!", 1000);
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		showToast(this, "网络超时,反馈失败!", 1000);
		if (mCustomProgressDialog1 != null) {
			mCustomProgressDialog1.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
		String emailString=userEmail.getText().toString();
		String contentString=content.getText().toString();
		// The email check only requires a non-empty string containing "@": "a@b" passes, while
		// "ab" gets the "check email" toast. No trimming is done.
		if (!emailString.equals("")&&emailString.contains("@")) {
			// Only an exactly empty message is rejected, so whitespace-only content is still sent.
			if (!contentString.equals("")) {
				// A new dialog is created for each send, replacing any earlier reference held in
				// the field.
				mCustomProgressDialog1 = CustomProgressDialog1
						.createDialog(FeedBackActivity.this);
				mCustomProgressDialog1.show();
				FeedBackRequest fbr=new FeedBackRequest();
				fbr.content=contentString;
				fbr.email=emailString;
				mNetworkDataAccessApi.sendRequest(5,
						"http://203.0.113.10:9010/more/doFeedBack", fbr);
			}else{
				showToast(FeedBackActivity.this, "请输入反馈内容.", 1000);
			}
    	}else{
    		showToast(FeedBackActivity.this, "请检查邮箱", 1000);
    	}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
