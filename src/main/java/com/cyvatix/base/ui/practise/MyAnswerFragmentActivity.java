/*
 * Hosts MyAnswerFragment under a top bar whose title depends on the "style" extra. The fragment is
 * added only when the container is empty, so after recreation the restored fragment is kept and
 * not duplicated.
 */
package com.cyvatix.base.ui.practise;

import com.cyvatix.base.R;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.sydanex.project.ui.customView.MyTopBar;

/**
 * 我的答案: MyAnswerFragment 的宿主, 个人页的 MORE 打开: Intent 里 userId 那个用户的答案, style 0 上传的,
 * 1 本地的, 由 MyAnswerFragment 分页取.
 */
public class MyAnswerFragmentActivity extends BaseFragmentActivity {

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
		// Only style 1 gets the local title; any other value, or no extra, gets the uploaded one.
		baseTopBar.setCenterTitle(getIntent().getIntExtra("style", 0) == 1 ? "本地的答案" : "上传的答案");
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_host_content) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_host_content, new MyAnswerFragment()).commit();
		}
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
