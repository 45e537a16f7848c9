/*
 * Shows the signed-in user's profile (gender, target score, exam time, exam district, signature,
 * avatar) and lets the user edit it and upload the changes. onCreate fills the views from the
 * UserInfo singleton, gender comes back from SexSelectActivity, and exam time comes from a date
 * picker dialog. Tapping the right-hand menu calls updateUserInfo, which stages the values in
 * SharedPreferences and sends them to the server as a GET query. The staged values are committed
 * and the screen closed only when the ReceiveDataComplete callback fires; the error callbacks just
 * report failure and leave the activity open.
 */
package com.sydanex.project.ui.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.common.SexSelectActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class UserInfoActivity extends Activity implements View.OnClickListener,
		NetworkDataAccessApi.NetworkDataAccessListner {

	public int ViewStatus = 0;

	private TextView title, sexView, examtimeView;
	private RelativeLayout menuLeft;
	private TextView menuRight;
	private RelativeLayout btn_sex, btn_examTime, btn_targetscore,btn_examarea;
	private EditText targetScore,examArea, sign;
	/**
	 * Request code for SexSelectActivity; onActivityResult only reads the result when the request
	 * code matches this.
	 */
	public static final int TO_SELECT_SEX = 3;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	private CustomProgressDialog1 mCustomProgressDialog1;
	/**
	 * Staged preference edits that are not yet committed; updateUserInfo sets it and only a
	 * successful server response commits it, so local data never gets ahead of the server.
	 */
	private SharedPreferences.Editor mPendingEditor;
	private ImageView userAvatar,tips1,tips2,tips3,tips4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		title = (TextView) findViewById(R.id.topbar_center_title);
		title.setText("个人信息");
		menuRight = (TextView) findViewById(R.id.menu_right);
		menuRight.setText("保存");
		menuRight.setVisibility(View.VISIBLE);
		menuRight.setOnClickListener(this);
		menuLeft = (RelativeLayout) findViewById(R.id.menu_left);
		menuLeft.setVisibility(View.VISIBLE);
		menuLeft.setOnClickListener(this);
		btn_sex = (RelativeLayout) findViewById(R.id.btn_sex);
		sexView = (TextView) findViewById(R.id.sex);
		examtimeView = (TextView) findViewById(R.id.examtime);
		btn_examTime = (RelativeLayout) findViewById(R.id.btn_examtime);
		btn_targetscore = (RelativeLayout) findViewById(R.id.btn_targetscore);
		btn_examarea = (RelativeLayout) findViewById(R.id.btn_examarea);
		targetScore = (EditText) findViewById(R.id.targetscore);
		examArea = (EditText) findViewById(R.id.examarea);
		sign = (EditText) findViewById(R.id.sign);
		sign.setFocusable(false);
		sign.setFocusableInTouchMode(false);
		targetScore.setFocusable(false);
		targetScore.setFocusableInTouchMode(false);
		examArea.setFocusable(false);
		examArea.setFocusableInTouchMode(false);
		userAvatar = (ImageView) findViewById(R.id.userinfo_avatar);
		btn_sex.setOnClickListener(this);
		btn_examTime.setOnClickListener(this);
		btn_examarea.setOnClickListener(this);
		btn_targetscore.setOnClickListener(this);

		// These calls run after the setFocusable(false) calls above, so the three text fields end
		// up editable.
		targetScore.setFocusable(true);
		targetScore.setFocusableInTouchMode(true);
		sign.setFocusable(true);
		sign.setFocusableInTouchMode(true);
		examArea.setFocusable(true);
		examArea.setFocusableInTouchMode(true);
		targetScore.setHint("在此编辑");
		examArea.setHint("在此编辑");
		sexView.setHint("在此编辑");
		examtimeView.setHint("在此编辑");
		sign.setHint("在此编辑");
		tips1 = (ImageView) findViewById(R.id.tips1);
		tips2 = (ImageView) findViewById(R.id.tips2);		
		tips3 = (ImageView) findViewById(R.id.tips3);
		tips4 = (ImageView) findViewById(R.id.tips4);	
		
		
		// The fields are filled before the network client exists; the client is only needed once
		// Save is tapped.
		getUserInfo();
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		mCustomProgressDialog1 = CustomProgressDialog1
				.createDialog(UserInfoActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Handles all clicks: gender row, exam-time row, back, and Save. The score and area rows are
	 * registered here but fall into default and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sex:
			// 性别选择
			Intent intent = null;
			intent = new Intent(UserInfoActivity.this, SexSelectActivity.class);
			startActivityForResult(intent, TO_SELECT_SEX);
			break;
		case R.id.btn_examtime:
			// The id is ignored by onCreateDialog. Activity caches managed dialogs per id, so the
			// picker is built once with the date at first open.
			showDialog(1);
			break;
		case R.id.menu_left:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.menu_right:
			// The progress dialog is shown before the request and dismissed by the complete,
			// net-error, server-error and timeout callbacks, but not by the cancelled one.
			mCustomProgressDialog1.setMessage("保存中.");
			mCustomProgressDialog1.show();
			updateUserInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * A status of 0 labels the right-hand menu for editing; any other value labels it for saving.
	 */
	public void changeViewStatus(int statusId) {
		if (statusId == 0) {
			menuRight.setText("编辑");
		} else {
			menuRight.setText("保存");
		}

	}

	/**
	 * Copies the UserInfo singleton into the views. A Gender of "m" shows male and anything else
	 * shows female.
	 */
	public void getUserInfo() {
		sexView.setText(UserInfo.getIns().Gender.equals("m") ? "男" : "女");
		targetScore.setText(UserInfo.getIns().TargetScore);
		examtimeView.setText(UserInfo.getIns().ExamTime);
		examArea.setText(UserInfo.getIns().ExamDistrict);
		sign.setText(UserInfo.getIns().Sign);
		// With no avatar URL a bundled drawable is shown; otherwise ImageDownLoader loads the URL
		// and uses LOCAL_AVATAR_PATH/<Id>.png as the local file.
		if (UserInfo.getIns().AvatarUrl.equals("")) {
			userAvatar.setBackgroundResource(R.drawable.qqlogin);
		} else {
			ImageDownLoader.getImageDownLoader()
					.init(this,
							UserInfo.getIns().AvatarUrl,
							FileUtil.LOCAL_AVATAR_PATH + File.separator
									+ UserInfo.getIns().Id + ".png",
							userAvatar, 1);

		}
	}

	/**
	 * Writes the edited values to the "UserInfo" preferences editor without committing it, then
	 * sends the same values to the server with request code 32.
	 */
	public void updateUserInfo() {
		SharedPreferences mSharedPreferences = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mSharedPrferEditor = mSharedPreferences.edit();
		// Male text is stored as "m" and any other gender text as "r".
		if (sexView.getText() != "") {
			mSharedPrferEditor.putString("Gender", "男".equals(sexView.getText().toString()) ? "m" : "r");
		}
		mSharedPrferEditor.putString("TargetScore", targetScore.getText()
				.toString());
		mSharedPrferEditor.putString("ExamTime", examtimeView.getText()
				.toString());
		mSharedPrferEditor.putString("ExamDistrict", examArea.getText().toString());
		mSharedPrferEditor.putString("Sign", sign.getText().toString());
		mPendingEditor = mSharedPrferEditor;
		String url="http://203.0.113.1:9010/user/updateUserinfo";
		// The user id is read from the same preferences, falling back to 0 when no Id key exists;
		// each free-text value is URL-encoded before it is appended.
		url= url+"?userId="+mSharedPreferences.getInt("Id", 0)
		+"&score="+encodeParam(targetScore.getText().toString())
		+"&examTime="+encodeParam(examtimeView.getText().toString())
		+"&examArea="+encodeParam(examArea.getText().toString())
		+"&sign="+encodeParam(sign.getText().toString());
		mNetworkDataAccessApi.sendRequest(32, url, null);
	}

	/**
	 * Form-encodes a value as UTF-8, so "a b" becomes "a+b" and non-ASCII text is percent-encoded.
	 * If the encoding were unavailable, the raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Maps the returned "sex" extra of "m" to male and anything else to female; the extra is only
	 * read for an OK result of the gender request.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == TO_SELECT_SEX) {
			if (data.getStringExtra("sex") != "") {
				sexView.setText(data.getStringExtra("sex").equals("m")?"男":"女");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the exam-date picker, starting on today's date from Calendar.
	 */
	protected Dialog onCreateDialog(int id) {
		// 获取时间
		Calendar calendar = Calendar.getInstance();
		// 设置监听器
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datePicker, int year, int month,
					int dayOfMonth) {
				// DatePicker months are zero-based, so month index 2 with day 5 produces text
				// ending in "-3-5", with no zero padding.
				examtimeView
						.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
			}
		};
		// 创建一个DatePickerDialog对话框实例
		DatePickerDialog dialog = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		// 将创建好的对象返回
		return dialog;
	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void ReceiveDataCancelled(Object e) {
	}

	@Override
	public void ReceiveDataComplete(Object o) {
		// Commits the staged edits once and clears the field, so a repeated callback cannot commit
		// them twice.
		if (mPendingEditor != null) {
			mPendingEditor.commit();
			mPendingEditor = null;
		}
		UserInfo.getIns().getUserInfo();
		MyToast.showToast("保存成功", 1000);
		mCustomProgressDialog1.dismiss();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void ReceiveDataNetError(Object o) {
		MyToast.showToast("保存失败", 1000);
		mCustomProgressDialog1.dismiss();
	}

	@Override
	public void ReceiveDataServerError(Object o) {
		MyToast.showToast("保存失败", 1000);
		mCustomProgressDialog1.dismiss();
	}

	@Override
	public void ReceiveDataOverTime(Object o) {
		MyToast.showToast("保存失败", 1000);
		mCustomProgressDialog1.dismiss();
		
	}
}
