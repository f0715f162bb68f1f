package com.brinevan.logistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：按顺序展示给定的 Fragment
 */
public class SupportFragmentAdapter extends FragmentPagerAdapter {

	private List<? extends Fragment> mFragments;

	public SupportFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}
}
