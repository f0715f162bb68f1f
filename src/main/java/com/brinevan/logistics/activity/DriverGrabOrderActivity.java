/*
 * Hosts a single GrabOrderFragment inside a ViewPager through the shared SupportFragmentAdapter,
 * giving the grab-order list a one-page pager. The lifecycle overrides only call through to
 * BaseActivity.
 */
package com.brinevan.logistics.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.SupportFragmentAdapter;
import com.brinevan.logistics.fragment.GrabOrderFragment;

import java.util.ArrayList;

/**
 * 抢单
 */
public class DriverGrabOrderActivity extends BaseActivity {

	// 抢单 Fragment，适配器
	private GrabOrderFragment mFragUser;
	private ViewPager mViewPager;
	private SupportFragmentAdapter MSupFraAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		initView();
	}

	// 初始化
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		ArrayList<Fragment> lstFragment = new ArrayList<Fragment>();
		// Kept as a field, but only the adapter's list uses it here.
		mFragUser = new GrabOrderFragment();
		lstFragment.add(mFragUser);

		MSupFraAdapter = new SupportFragmentAdapter(
				getSupportFragmentManager(), lstFragment);

		mViewPager.setAdapter(MSupFraAdapter);
		// With only one page, the offscreen limit has no neighbour pages to keep.
		mViewPager.setOffscreenPageLimit(1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
