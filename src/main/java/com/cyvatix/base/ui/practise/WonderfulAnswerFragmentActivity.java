/*
 * Shows two full answer lists in a ViewPager with a tab bar above it. The bar and the pager follow
 * each other both ways: choosing a tab sets the pager's item, and a page selection highlights the
 * tab. The starting page comes from the "page" extra.
 */
package com.cyvatix.base.ui.practise;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.MyFragmentPagerAdapter;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.cyvatix.base.widget.MyViewPagerCurrentBar;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.ArrayList;

/**
 * 精彩回答(练习首页的"更多"): 最新/推荐两页完整的回答列表, 从 Intent 的 "page" 那一页开始.
 */
public class WonderfulAnswerFragmentActivity extends BaseFragmentActivity {

	private MyViewPagerCurrentBar mMyViewPagerCurrentBar;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.wonderful_answers);
		baseTopBar = (MyTopBar) findViewById(R.id.wonderful_answers_topbar);
		mMyViewPagerCurrentBar = (MyViewPagerCurrentBar) findViewById(R.id.wonderful_answers_bar);
		mViewPager = (ViewPager) findViewById(R.id.wonderful_answers_viewpager);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("精彩回答");
		// The selected tab uses the theme colour, and the grey is looked up by name through
		// CPResourceUtil.
		mMyViewPagerCurrentBar.setStyle(1, getResources().getColor(R.color.theme_color),
				getResources().getColor(CPResourceUtil.getColorId(this, "grey")));
		// 与练习首页同序: 0 最新, 1 推荐
		mMyViewPagerCurrentBar.addItem("最新", 0);
		mMyViewPagerCurrentBar.addItem("推荐", 1);
		mMyViewPagerCurrentBar.setOnViewPagerCurrentBarListener(new MyViewPagerCurrentBar.OnViewPagerCurrentBarListener() {
			@Override
			public void chose(int pageId) {
				mViewPager.setCurrentItem(pageId);
			}
		});

		// Page 0 holds type 1 and page 1 holds type 2, both as full lists that page by 8.
		fragmentList.add(new AnswerFragment(false, 1));
		fragmentList.add(new AnswerFragment(false, 2));
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mMyViewPagerCurrentBar.show(position);
			}
		});
		// A missing "page" opens page 0. The bar is set directly as well, because choosing the
		// page the pager is already on does not fire onPageSelected.
		int page = getIntent().getIntExtra("page", 0);
		mViewPager.setCurrentItem(page);
		mMyViewPagerCurrentBar.show(page);
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
