/*
 * Shows the points-rules screen from the integral layout under a top bar; its back button finishes
 * the activity, and its right-button callback does nothing.
 */
package com.sydanex.project.ui.user;

import android.os.Bundle;
import android.view.View;

import com.sydanex.project.R;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.MyTopBar;

public class IntegralActivity extends BaseActivity implements MyTopBar.OnMyTopBarListener{
	
	private MyTopBar	mMyTopBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		mMyTopBar = (MyTopBar)findViewById(R.id.integral_topbar);
		mMyTopBar.setCenterTitle("积分规则");
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setOnMyTopBarListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onLeftClick() {
		// Closing returns to whichever screen started this one.
		finish();
	}
	
	@Override
	public void onRightClick(View v) {
		
	}

}
