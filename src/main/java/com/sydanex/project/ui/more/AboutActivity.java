/*
 * A static "about us" screen whose top bar shows a title and a back button; the back key and the
 * top bar's left button both close the screen with a slide-to-the-right animation.
 */
package com.sydanex.project.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sydanex.project.R;
import com.sydanex.project.ui.customView.MyTopBar;

public class AboutActivity extends Activity implements MyTopBar.OnMyTopBarListener {
	
	private MyTopBar mMyTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		mMyTopBar = (MyTopBar) findViewById(R.id.test);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setCenterTitle("关于我们");
		mMyTopBar.setLeftVisibility(true);
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The slide_in_left/slide_out_right pair reverses the slide_in_right/slide_out_left
		// animation that SettingActivity plays when it opens this screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
		
	}
	
	
}
