package com.sydanex.project.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 主页各标签页的基类, 与 BaseActivity 相同的钩子
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	protected void setAllListener() {

	}

	/**
	 * 返回键; Fragment 本身没有这个方法, 由子类按需处理
	 */
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {

	}
}
