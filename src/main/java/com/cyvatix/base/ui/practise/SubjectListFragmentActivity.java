/*
 * Hosts SubjectListFragment under a "question list" top bar, adding the fragment only when the
 * container holds none, so recreation does not stack a second copy.
 */
package com.cyvatix.base.ui.practise;

import com.cyvatix.base.R;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.sydanex.project.ui.customView.MyTopBar;

/**
 * 标签下的题目列表: SubjectListFragment 的宿主. 点一题时 SubjectListFragment 以 "currentPage"
 * (题目的 TagIndex) 设置结果并关闭本界面, 参数 tag, forcastId 由它从本界面的 Intent 读取.
 */
public class SubjectListFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.fragment_host);
		baseTopBar = (MyTopBar) findViewById(R.id.fragment_host_topbar);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("题目列表");
		// A fragment the system restored is found here, and then no new one is added.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_host_content) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_host_content, new SubjectListFragment()).commit();
		}
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
