/*
 * Hosts a ViewPager holding a single HomeFragment and closes itself when the trade-path broadcast
 * is received. The receiver is registered in initView during onCreate and unregistered in
 * onDestroy, so it listens for the whole life of the activity.
 */
package com.brinevan.logistics.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.SupportFragmentAdapter;
import com.brinevan.logistics.fragment.HomeFragment;

import java.util.ArrayList;

public class NewAppointActivity extends BaseActivity implements
View.OnClickListener {
	
	private HomeFragment detailFragment;
	private ViewPager mViewPager;
	private SupportFragmentAdapter MSupFraAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_appoint);
		initView();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		ArrayList<Fragment> listData = new ArrayList<Fragment>();
		detailFragment = new HomeFragment();
		listData.add(detailFragment);
		MSupFraAdapter = new SupportFragmentAdapter(
				getSupportFragmentManager(), listData);
		mViewPager.setAdapter(MSupFraAdapter);
		// Keeps one page on each side of the current page alive.
		mViewPager.setOffscreenPageLimit(1);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.brinevan.logistics.broadcast.tradepath");
		registerReceiver(mBroadcast, filter);
	}
	/**
	 * Finishes the activity whenever an intent with the trade-path action arrives.
	 */
	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.brinevan.logistics.broadcast.tradepath")) {
				finish();
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Only the back area is handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView, so the receiver does not outlive the activity.
		unregisterReceiver(mBroadcast);
	}

}
