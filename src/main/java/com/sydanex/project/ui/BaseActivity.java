/*
 * Supplies a shared Activity base: subclasses inherit an empty click handler and an empty
 * listener-setup hook, plus a toast helper that passes the text and duration on to MyToast.
 */
package com.sydanex.project.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sydanex.project.ui.customView.MyToast;

public class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setAllListener() {

	}

	@Override
	public void onClick(View v) {

	}

	protected void showToast(Context context, String content, int duration) {
		MyToast.showToast(content, duration);
	}

}
