/*
 * Dialog-style text editor that returns its text to the caller as the activity result. Tapping the
 * surrounding frame closes it with RESULT_CANCELED. The send button returns RESULT_OK only for a
 * logged-in user who has typed text. Both results carry the text under the "content" extra.
 */
package com.sydanex.project.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.ui.customView.MyToast;

/**
 * 帖子详情系的页面
 */
public class InputEditDialogActivity extends Activity {
	private Button send;
	private EditText editString;
	private ScrollView scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_edit_dialog);

		FrameLayout layout = (FrameLayout) findViewById(R.id.input_edit);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// The typed text goes back with the cancel result too, so the caller can keep what
				// was entered.
				intent.putExtra("content", editString.getText().toString());
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
		editString = (EditText) findViewById(R.id.input_edit_contentString);
		send = (Button) findViewById(R.id.input_edit_send);
		scrollview = (ScrollView) findViewById(R.id.scrollview);

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An Id of -1 marks that no user is logged in. The editor then stays open and
				// returns nothing.
				if(UserInfo.getIns().Id==-1){
					MyToast.showToast("请先登录", 1000);
				}else{
				// Only a completely empty string is rejected. Text made only of spaces still
				// counts as content and is sent.
				if (editString.getText() != null && !editString.getText().toString().equals("")) {
					Intent intent = new Intent();
					intent.putExtra("content", editString.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				} else
					MyToast.showToast("请输入内容", 1000);
			}}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
