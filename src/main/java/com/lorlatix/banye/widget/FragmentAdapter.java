/*
 * Adapts a caller-supplied list of fragments for a ViewPager. The list is kept by reference, so
 * the page count follows its current size. FragmentPagerAdapter calls getItem only when the
 * fragment for a position has not yet been added, so changing an entry later has no effect on a
 * page already created.
 */
package com.lorlatix.banye.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器
 */
public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
	private List<T> mFragments;

	public FragmentAdapter(FragmentManager fm, List<T> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
