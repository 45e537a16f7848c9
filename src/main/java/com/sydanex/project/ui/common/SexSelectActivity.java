/*
 * Shows a sex choice screen and returns the pick to the calling activity. btn_m finishes with
 * RESULT_OK and extra "sex" set to "m", and btn_s does the same with "r". btn_cancel finishes
 * without calling setResult, so the caller receives the default canceled result.
 */
package com.sydanex.project.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sydanex.project.R;

public class SexSelectActivity extends Activity implements View.OnClickListener{
	private Button btn_m,btn_s,btn_cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_select);
		btn_m = (Button)findViewById(R.id.btn_m);
		btn_s = (Button)findViewById(R.id.btn_s);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Listeners are attached in onStart rather than onCreate, so they are set again each time
		// the activity comes back to the foreground; all three buttons share onClick.
		setAllListener();
	}
	private void setAllListener() {
		btn_s.setOnClickListener(this);
		btn_m.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.btn_m:
			mIntent.putExtra("sex", "m");
			setResult(RESULT_OK,mIntent);
			finish();
			break;
		case R.id.btn_s:
			mIntent.putExtra("sex", "r");
			setResult(RESULT_OK,mIntent);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
		
	}
	
}
