/*
 * Serves pages from the caller's fragment list by reference, reading count and items live from it.
 */
package com.cyvatix.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 一页一个 Fragment，拿着调用方的那个 List。调用方换掉其中的 Fragment 再 notifyDataSetChanged 时，
 * 换下的页会被去掉、新的页建出来（页的 id 跟着 Fragment 走，不跟位置）。
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public long getItemId(int position) {
		// The identity hash keys the FragmentManager tag, so two different fragment objects at the
		// same position get distinct tags instead of one reusing the other's page.
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		int position = fragments.indexOf(object);
		// A fragment no longer in the list maps to POSITION_NONE, which makes the pager remove its
		// page. A fragment still present reports its current index.
		return position < 0 ? POSITION_NONE : position;
	}
}
