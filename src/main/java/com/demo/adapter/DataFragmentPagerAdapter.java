/*
 * Hands the view pager the fragments of a list, page i being element i.
 */
package com.demo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 栏目页适配器: one page per channel fragment of the main screen.
 */
public class DataFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Kept as given, not copied, so later changes to the caller's list change the pages.
	 */
	private final List<? extends Fragment> fragments;

	public DataFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// position runs from 0 to size minus one.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
