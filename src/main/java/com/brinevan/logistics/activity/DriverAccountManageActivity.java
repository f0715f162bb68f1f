/*
 * Shows a three-page swipeable account screen (bank card, zhifubao and weixin fragments) under a
 * row of three tab labels, each with its own underline view. Swipes, label taps and the launching
 * intent's "zhifubao" and "weixin" extras all go through refreshPos. That method records the page
 * in mPosition, moves the pager and restyles the tabs through changeColor. Selecting page 2 also
 * sends a broadcast. init looks up views, so it must run after setContentView.
 */
package com.brinevan.logistics.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.SupportFragmentAdapter;
import com.brinevan.logistics.fragment.DriverMessageBankCardFragment;
import com.brinevan.logistics.fragment.DriverMessageWeixinFragment;
import com.brinevan.logistics.fragment.DriverMessageZhifubaoFragment;

import java.util.ArrayList;

/**
 * 账户管理
 */
public class DriverAccountManageActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	private SupportFragmentAdapter MSupFraAdapter;
	/**
	 * -1 matches no page index, so the first refreshPos call always gets past the guard.
	 */
	private int mPosition = -1;
	private TextView tv_bankcard,tv_weixin,tv_zhifubao;
	private View line_1,line_2,line_3;
	private DriverMessageBankCardFragment bankFragment;
	private DriverMessageZhifubaoFragment zhifubaoFragment;
	private DriverMessageWeixinFragment weixinFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_account_manage);
		init();
		
	}

	private void init() {
		((RelativeLayout)findViewById(R.id.rlayout_back)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_content)).setText("帐户管理");
		((RelativeLayout)findViewById(R.id.rlayout_phone)).setOnClickListener(this);
		tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);
		tv_zhifubao = (TextView) findViewById(R.id.tv_zhifubao);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_bankcard.setOnClickListener(this);
		tv_zhifubao.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);
		line_1 = findViewById(R.id.line_1);
		line_2 = findViewById(R.id.line_2);
		line_3 = findViewById(R.id.line_3);
		ArrayList<Fragment> fragments = new ArrayList<>();
		bankFragment = new DriverMessageBankCardFragment();
		zhifubaoFragment = new DriverMessageZhifubaoFragment();
		weixinFragment = new DriverMessageWeixinFragment();
		// The order of adding fixes the page indexes used everywhere else: bank card 0, zhifubao
		// 1, weixin 2.
		fragments.add(bankFragment);
		fragments.add(zhifubaoFragment);
		fragments.add(weixinFragment);
		MSupFraAdapter = new SupportFragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(MSupFraAdapter);
		// With only three pages, a limit of 3 keeps every fragment alive while it is off screen.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshPos(position);
			}
		});
		// Both extras are checked in turn, so if both are "1" the pager ends on page 2.
		if("1".equals(getIntent().getStringExtra("zhifubao"))){
			refreshPos(1);
		}
		if("1".equals(getIntent().getStringExtra("weixin"))){
			refreshPos(2);
		}
	}
	
	public void refreshPos(int position) {
		if (mPosition == position) {
			return;
		}
		// mPosition is set before setCurrentItem because moving the pager fires onPageSelected.
		// That calls refreshPos again with the same position, which then stops at the guard
		// instead of repeating the broadcast and recoloring.
		mPosition = position;
		mViewPager.setCurrentItem(position);
		if(position==2){
			sendBroadcast(new Intent("com.brinevan.logistics.mycapacity.broadcast"));
		}
		changeColor(position);
	}
	
	/**
	 * The chosen label gets font_new_bule text and a visible underline, while the other two get
	 * transparent text and invisible lines. A position outside 0 to 2 matches no case and leaves
	 * the styling as it was.
	 */
	private void changeColor(int position){
		switch (position){
		case 0:
			tv_bankcard.setTextColor(getResources().getColor(R.color.font_new_bule));
			tv_zhifubao.setTextColor(getResources().getColor(R.color.transparent));
			tv_weixin.setTextColor(getResources().getColor(R.color.transparent));
			line_1.setVisibility(View.VISIBLE);
			line_2.setVisibility(View.INVISIBLE);
			line_3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv_zhifubao.setTextColor(getResources().getColor(R.color.font_new_bule));
			tv_bankcard.setTextColor(getResources().getColor(R.color.transparent));
			tv_weixin.setTextColor(getResources().getColor(R.color.transparent));
			line_1.setVisibility(View.INVISIBLE);
			line_2.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_weixin.setTextColor(getResources().getColor(R.color.font_new_bule));
			tv_bankcard.setTextColor(getResources().getColor(R.color.transparent));
			tv_zhifubao.setTextColor(getResources().getColor(R.color.transparent));
			line_1.setVisibility(View.INVISIBLE);
			line_2.setVisibility(View.INVISIBLE);
			line_3.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			this.finish();
			break;
		case R.id.rlayout_phone:
			 // ACTION_DIAL only opens the dialer with the number filled in and does not place the
			 // call.
			 Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(i);  
			break;
		// Each label tap goes through refreshPos, so tapping the tab already shown does nothing.
		case R.id.tv_bankcard:
			refreshPos(0);
			break;
		case R.id.tv_zhifubao:
			refreshPos(1);
			break;
		case R.id.tv_weixin:
			refreshPos(2);
			break;
		}
	}

}
